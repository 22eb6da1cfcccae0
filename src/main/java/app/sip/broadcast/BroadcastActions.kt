package app.sip.broadcast

import com.nordemex.sipservice.shared.BroadcastAction

/**
 * Broadcast actions of the SIP service's events: SipEventSender sends them and SipEventReceiver
 * and the application listen for them.
 */
object BroadcastActions {

    fun getAction(action: BroadcastAction): String = CallEvents.actionFor(action)

    object CallEvents {

        private const val ACTION_PREFIX = "mobile.app.sunrise.cloudpbx.sip."

        /** For example "mobile.app.sunrise.cloudpbx.sip.INCOMING_CALL". */
        fun actionFor(action: BroadcastAction): String = ACTION_PREFIX + action.name
    }
}
