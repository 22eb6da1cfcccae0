package app.call.shared.ui

import com.nordemex.elnezo.core.service.conference.streamschemas.Conference

/**
 * Actions raised from call rows, with call ids taken from the bound view models.
 */
interface CallEventListener {
    fun onEndCall(callId: String)
    fun onConferenceSelected(conference: Conference)
    fun onSwapCall(callId: String)
    fun onHoldCall(callId: String)
    fun onTransferCall(callId: String)
    fun onAttendedTransfer(callId: String)
    /** A tap on a call row: the single-call screen opens for that call. */
    fun onCallSelected(callId: String)
}
