package com.nordemex.elnezo.ui.main.shared

import androidx.lifecycle.MutableLiveData

/**
 * Exposes visibility of the bottom app bar: show emits true, hide false.
 */
open class BottomAppBarViewModel : BaseViewModel() {
    val visible = MutableLiveData<Boolean>()

    fun show() {
        visible.setValue(true)
    }

    fun hide() {
        visible.setValue(false)
    }
}
