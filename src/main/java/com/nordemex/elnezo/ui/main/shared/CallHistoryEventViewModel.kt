package com.nordemex.elnezo.ui.main.shared

import u.o.p

/**
 * Holds the name of the latest call history event for observers.
 */
class CallHistoryEventViewModel : BaseViewModel() {
    val eventName = p<String>()
}
