package app.sip.base

import android.content.Context
import com.nordemex.sipservice.externalaccess.NotificationInformation

/**
 * The app's commands to the SIP service (SipService). The method names do not tell what each
 * does; the parameters do: each method asks the service to act on the account (and call) given.
 */
interface NotificationHandler {
    fun showRegistrationFailure(
        context: Context, accountId: String, callId: String
    )

    fun showIncomingCallNotification(
        context: Context, accountId: String, callId: String, hold: Boolean
    )

    fun showOutgoingCallNotification(
        context: Context, accountId: String, callId: String, mute: Boolean
    )

    fun showConnectionNotification(
        context: Context, accountId: String, callId: String, number: String
    )

    fun showTransferNotification(
        context: Context, accountId: String, callId: String, voicemailNumber: String
    )

    fun showErrorNotification(context: Context, accountId: String?)

    fun setAutoStart(context: Context, callWaiting: Boolean)

    fun setAutoStart(context: Context)

    fun showConferenceNotification(
        context: Context, accountId: String, number: String, name: String?, overriddenName: String?
    )

    fun showMessageNotification(context: Context, accountId: String, callId: String)

    fun clearNotifications(context: Context)

    /**
     * A call into a conference: conferenceNd and conferenceNh go with the INVITE as the headers
     * X-Elnezo-Conf-ND and -NH. The two flags have no use in the service.
     */
    fun showCallStatsNotification(
        context: Context, accountId: String, number: String, name: String?, overriddenName: String?,
        restoreNotification: Boolean, joinAutomatically: Boolean, conferenceNd: String, conferenceNh: String
    )

    fun showMissedCallNotification(context: Context, accountId: String, callId: String, dtmf: String)

    fun setMuteNotification(context: Context, declineAll: Boolean)

    fun setSilentMode(context: Context, dnd: Boolean)

    fun setRingtoneEnabled(context: Context, outgoingC2D: Boolean)

    fun showUpdatedCallNotification(
        context: Context, accountId: String, callId: String, speakerMode: Boolean
    )

    fun showVideoRoomInvite(context: Context, accountId: String?, callId: String?, overriddenName: String?)

    /**
     * A video room created for a call: its server, id, pin and creation time. roomIsCreated has
     * no use in the service.
     */
    fun showVideoRoomNotification(
        context: Context, accountId: String, serverUrl: String?, roomId: String?, pin: String?,
        timestamp: Int, roomIsCreated: Boolean
    )

    fun showRegistrationNotification(
        context: Context, accountId: String, trunksCount: Int
    )

    fun cancelNotification(context: Context, accountId: String)

    fun cancelIncomingCall(context: Context)

    fun showStackNotification(context: Context, startedThroughPushInvite: Boolean)

    fun showDiversionNotification(context: Context, accountId: String, callId: String)

    fun showNotification(
        context: Context, accountId: String, information: NotificationInformation
    )

    /**
     * Sets the account the service registers and returns its URI.
     */
    fun getAccountUri(context: Context, sipAccountData: SipAccountCredentials): String
}
