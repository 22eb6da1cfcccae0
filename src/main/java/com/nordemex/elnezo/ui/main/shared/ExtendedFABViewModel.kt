/*
 * Holds the extended FAB's visibility as LiveData; show and hide set it true or false.
 */
package com.nordemex.elnezo.ui.main.shared

import androidx.lifecycle.MutableLiveData

class ExtendedFABViewModel : BaseViewModel() {
    val visible = MutableLiveData<Boolean>()

    fun show() {
        visible.setValue(true)
    }

    fun hide() {
        visible.setValue(false)
    }
}
