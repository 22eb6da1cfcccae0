package app.sip.base

import android.content.Context
import com.nordemex.sipservice.externalaccess.NotificationInformation

/**
 * Display side of SIP events: each method posts, updates or cancels a notification or toggles a
 * related setting, and every call receives the Context to act on.
 */
interface NotificationHandler {
    fun showRegistrationFailure(
        context: Context, accountId: String, message: String
    )

    fun showIncomingCallNotification(
        context: Context, displayName: String, number: String, isDefaultTrunk: Boolean
    )

    fun showOutgoingCallNotification(
        context: Context, number: String, name: String, isDefaultTrunk: Boolean
    )

    fun showConnectionNotification(
        context: Context, name: String, number: String, trunkLine: String
    )

    fun showTransferNotification(
        context: Context, number: String, name: String, trunkLine: String
    )

    fun showErrorNotification(context: Context, message: String?)

    fun setAutoStart(context: Context, enabled: Boolean)

    fun showConferenceNotification(
        context: Context, callId: String, callLabel: String, conferencePin: String, pbxNumber: String
    )

    fun showMessageNotification(context: Context, number: String, message: String)

    fun clearNotifications(context: Context)

    /**
     * Duration, status and stream stats arrive already formatted as strings; hasRx and hasTx
     * signal whether rxStats and txStats carry data.
     */
    fun showCallStatsNotification(
        context: Context, callId: String, duration: String, audioCodec: String?, callStatus: String,
        hasRx: Boolean, hasTx: Boolean, rxStats: String, txStats: String
    )

    fun showMissedCallNotification(context: Context, displayName: String, time: String, number: String)

    fun setMuteNotification(context: Context, isMuted: Boolean)

    fun setSilentMode(context: Context, enable: Boolean)

    fun setRingtoneEnabled(context: Context, isEnabled: Boolean)

    fun showUpdatedCallNotification(
        context: Context, number: String, name: String, isDefaultTrunk: Boolean
    )

    fun showVideoRoomInvite(context: Context, roomId: String?, callId: String?, callLabel: String?)

    /**
     * roomStatusCode is an integer code while callStatusCode is a Boolean, so callers pass a flag
     * rather than a numeric call status there.
     */
    fun showVideoRoomNotification(
        context: Context, roomId: String, callId: String?, callLabel: String?, trunkLine: String?,
        roomStatusCode: Int, callStatusCode: Boolean
    )

    fun showRegistrationNotification(
        context: Context, accountId: String, registrationStateCode: Int
    )

    /**
     * Notifications are identified by string ids, both here and in showNotification.
     */
    fun cancelNotification(context: Context, notificationId: String)

    fun cancelIncomingCall(context: Context)

    fun showStackNotification(context: Context, stackStarted: Boolean)

    fun showDiversionNotification(context: Context, number: String, displayName: String)

    fun showNotification(
        context: Context, notificationId: String, information: NotificationInformation
    )

    /**
     * Turns account data into its URI string for display.
     */
    fun getAccountUri(context: Context, sipAccountData: SipAccountData2): String
}
