/*
 * Injectable view model holding a session counter that starts at one.
 */
package com.nordemex.elnezo.ui.main.shared

import androidx.lifecycle.ViewModel

import javax.inject.Inject

class InAppRatingViewModel @Inject constructor() : ViewModel() {
    var sessionCount = 1
}
