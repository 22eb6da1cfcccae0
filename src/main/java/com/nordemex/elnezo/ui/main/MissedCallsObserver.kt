package com.nordemex.elnezo.ui.main

import androidx.lifecycle.Observer

/**
 * Observer of one waiting-indicator count; adds the other count to the new value and updates
 * the history badge of [target], the MainActivity.
 */
class MissedCallsObserver<T>(private val id: Int, private val target: Any) : Observer<T> {
    override fun onChanged(value: T) {
        when (id) {
            // Adds the voice mail count.
            0 -> {
                val a = target as MainActivity
                val missedCalls = value as Int
                // A count not yet loaded counts as zero, so the badge is never blocked by a null.
                val waiting = a.missedWaitingIndicatorViewModel.waitingCount.value ?: 0
                // Example: 2 from this value plus 3 voice mails gives a badge of 5.
                MainActivity.updateHistoryBadge(a, missedCalls + waiting)
            }
            // Adds the calls count.
            1 -> {
                val a = target as MainActivity
                val waitingMessages = value as Int
                // A count not yet loaded counts as zero.
                val missed = a.missedWaitingIndicatorViewModel.missedCount.value ?: 0
                MainActivity.updateHistoryBadge(a, waitingMessages + missed)
            }
        }
    }
}
