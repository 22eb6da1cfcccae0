/*
 * Function object meant to yield a ViewModelProvider.Factory; invoking it throws
 * NullPointerException.
 */
package com.nordemex.elnezo.ui.main.call.callview

import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducer : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        throw NullPointerException()
    }
}
