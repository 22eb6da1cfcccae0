package com.nordemex.elnezo.ui.shared

import app.call.service.CallServiceImpl
import app.client.phone.ui.shared.CallHelper
import u.o.q

/**
 * Gives access to the call observer held by the CallHelper.
 */
class RemoveCallEventObserverReference(private val receiver: CallHelper) {
    fun get(): q<CallServiceImpl.CallListState> {
        return receiver.callObserver
    }
}
