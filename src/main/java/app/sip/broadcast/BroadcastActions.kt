/*
 * Translates the call engine's invite states into the states the SIP service reports, and builds
 * broadcast action strings from an action's enum name. Both are pure lookups with no shared state,
 * so the same input always gives the same string or state.
 */
package app.sip.broadcast

import com.nordemex.sipservice.shared.BroadcastAction
import com.nordemex.sipservice.shared.SipCallState
import org.pjsip.pjsua2.pjsip_inv_state

/**
 * Broadcast actions of the SIP service's events: SipEventSender sends them and SipEventReceiver
 * and the application listen for them.
 */
object BroadcastActions {

    /**
     * Delegates to CallEvents so that every action string is built from the one prefix.
     */
    fun getAction(action: BroadcastAction): String = CallEvents.actionFor(action)

    /**
     * The state reported for a call in the engine's state callState (a pjsip_inv_state); a
     * confirmed call reports HOLD while it is held. Null for the states not reported (none yet,
     * connecting).
     */
    fun getSipCallState(callState: Int, held: Boolean): SipCallState? = when (callState) {
        pjsip_inv_state.PJSIP_INV_STATE_CALLING -> SipCallState.CALLING
        pjsip_inv_state.PJSIP_INV_STATE_INCOMING -> SipCallState.RINGING
        pjsip_inv_state.PJSIP_INV_STATE_EARLY -> SipCallState.RINGBACK
        // Only a confirmed call can report HOLD; held is ignored in every other state.
        pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED -> if (held) SipCallState.HOLD else SipCallState.CALLESTABLISHED
        pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED -> SipCallState.DISCONNECTED
        else -> null
    }

    object CallEvents {

        private const val ACTION_PREFIX = "mobile.app.sunrise.cloudpbx.sip."

        /** For example "mobile.app.sunrise.cloudpbx.sip.INCOMING_CALL". */
        fun actionFor(action: BroadcastAction): String = ACTION_PREFIX + action.name
    }
}
