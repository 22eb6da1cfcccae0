/*
 * Holds missed and waiting counts as LiveData; the setters emit only on change.
 */
package com.nordemex.elnezo.ui.main.shared

import androidx.lifecycle.MutableLiveData

class MissedWaitingIndicatorViewModel : BaseViewModel() {
    val waitingCount = MutableLiveData<Int>()
    val missedCount = MutableLiveData<Int>()

    fun setMissedCount(count: Int) {
        // Before the first set the value is null, so even zero emits.
        if (missedCount.value != count) {
            missedCount.setValue(count)
        }
    }

    fun setWaitingCount(count: Int) {
        if (waitingCount.value != count) {
            waitingCount.setValue(count)
        }
    }
}
