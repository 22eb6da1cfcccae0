/*
 * Removes CallController's call subscriptions once the dialed number appears on hold.
 */
package app.ui.call

import androidx.lifecycle.Observer
import app.call.service.CallServiceImpl.CallListState
import com.nordemex.elnezo.core.service.call.CallState

class HoldCallObserver(
    private val controller: CallController,
    private val number: String
) : Observer<CallListState> {

    override fun onChanged(callsState: CallListState) {
        // Only the first HOLD call is compared; if it has another number, nothing happens.
        if (callsState.activeCalls.firstOrNull { it.status == CallState.HOLD }?.number == number) {
            controller.unregisterObservers()
        }
    }
}
