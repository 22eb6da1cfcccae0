package com.nordemex.elnezo.ui.main.shared

import u.o.p

class MissedWaitingIndicatorViewModel : BaseViewModel() {
    val missedCount = p<Int>()
    val waitingCount = p<Int>()

    fun setWaitingCount(count: Int) {
        // Equal counts are not republished; a null current value always differs from any count.
        if (waitingCount.d() != count) {
            waitingCount.k(count)
        }
    }

    fun setMissedCount(count: Int) {
        if (missedCount.d() != count) {
            missedCount.k(count)
        }
    }
}
