package com.nordemex.elnezo.ui.shared

import androidx.lifecycle.Observer

import app.call.service.CallServiceImpl
import app.ui.call.CallController

/**
 * Gives access to the call observer held by the CallController.
 */
class RemoveCallEventObserverReference(private val receiver: CallController) {
    fun get(): Observer<CallServiceImpl.CallListState> {
        return receiver.callObserver
    }
}
