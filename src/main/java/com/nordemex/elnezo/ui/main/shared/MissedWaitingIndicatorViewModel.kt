package com.nordemex.elnezo.ui.main.shared

import androidx.lifecycle.MutableLiveData

class MissedWaitingIndicatorViewModel : BaseViewModel() {
    val missedCount = MutableLiveData<Int>()
    val waitingCount = MutableLiveData<Int>()

    fun setWaitingCount(count: Int) {
        // Equal counts are not republished; a null current value always differs from any count.
        if (waitingCount.value != count) {
            waitingCount.setValue(count)
        }
    }

    fun setMissedCount(count: Int) {
        if (missedCount.value != count) {
            missedCount.setValue(count)
        }
    }
}
