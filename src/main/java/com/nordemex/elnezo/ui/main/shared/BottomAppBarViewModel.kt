/*
 * Open view model for bottom app bar visibility; show sets it true.
 */
package com.nordemex.elnezo.ui.main.shared

import androidx.lifecycle.MutableLiveData

open class BottomAppBarViewModel : BaseViewModel() {
    val visible = MutableLiveData<Boolean>()

    fun show() {
        visible.setValue(true)
    }
}
