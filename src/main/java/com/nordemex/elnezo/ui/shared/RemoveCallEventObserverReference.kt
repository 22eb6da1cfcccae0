package com.nordemex.elnezo.ui.shared

import androidx.lifecycle.Observer

import app.call.service.CallServiceImpl
import app.client.phone.ui.shared.CallHelper

/**
 * Gives access to the call observer held by the CallHelper.
 */
class RemoveCallEventObserverReference(private val receiver: CallHelper) {
    fun get(): Observer<CallServiceImpl.CallListState> {
        return receiver.callObserver
    }
}
