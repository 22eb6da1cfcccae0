/*
 * Holds app bar state as LiveData; the setters use setValue, so callers must be on the main
 * thread.
 */
package com.nordemex.elnezo.ui.main.shared

import app.factories.shared.ActiveConferenceState
import androidx.lifecycle.MutableLiveData

class AppBarViewModel : BaseViewModel() {
    val title = MutableLiveData<String>()
    val visible = MutableLiveData<Boolean>(null)
    val gsmOn = MutableLiveData<Boolean>()
    val statusEvent = MutableLiveData<ActiveConferenceState>()

    fun setTitle(title: String) {
        this.title.setValue(title)
    }

    fun setVisible(isVisible: Boolean) {
        // Equal values are skipped, so observers see no repeats; the initial null means the first
        // call always emits.
        if (isVisible != visible.value) {
            visible.setValue(isVisible)
        }
    }

    fun setGsmOn(gsmIsOn: Boolean) {
        gsmOn.setValue(gsmIsOn)
    }
}
