/*
 * Turns each handler call into an Intent for SipService and passes it to startService.
 * getAccountUri also builds a URI locally. send makes the Intent with an action string and
 * optional extras. sendForCall puts the accountID and callId extras first, under the keys
 * SipService reads them by. The action and extra keys in each method below are what the service
 * sees, whatever the method is called.
 */
package app.sip.base

import android.content.Context
import android.content.Intent
import app.sip.Command
import app.sip.startService
import com.nordemex.sipservice.externalaccess.NotificationInformation
import com.nordemex.sipservice.internal.pjsip.SipService

/**
 * Sends SipService its commands: each method starts the service with the action (and extras)
 * the method stands for.
 */
internal class SipNotificationHandler : NotificationHandler, Command {

    override fun getName(): String = "SipServiceCommand"

    /**
     * The extras lambda runs on the new Intent after the action is set, and the default adds
     * nothing.
     */
    private fun send(context: Context, action: String, extras: Intent.() -> Unit = {}) =
        startService(context, Intent(context, SipService::class.java).setAction(action).apply(extras))

    /**
     * The ids go in before the caller's extras, and both ids may be null.
     */
    private fun sendForCall(context: Context, action: String, accountId: String?, callId: String?, extras: Intent.() -> Unit = {}) =
        send(context, action) {
            putExtra("accountID", accountId)
            putExtra("callId", callId)
            extras()
        }

    /**
     * Sends declineIncomingCall with only the account and call ids.
     */
    override fun showRegistrationFailure(context: Context, accountId: String, callId: String) =
        sendForCall(context, "declineIncomingCall", accountId, callId)

    /**
     * Sends callSetHold, with the flag under the key hold.
     */
    override fun showIncomingCallNotification(context: Context, accountId: String, callId: String, hold: Boolean) =
        sendForCall(context, "callSetHold", accountId, callId) { putExtra("hold", hold) }

    /**
     * Sends callSetMute, with the flag under the key mute.
     */
    override fun showOutgoingCallNotification(context: Context, accountId: String, callId: String, mute: Boolean) =
        sendForCall(context, "callSetMute", accountId, callId) { putExtra("mute", mute) }

    /**
     * Sends callTransfer, with the number under the key number.
     */
    override fun showConnectionNotification(context: Context, accountId: String, callId: String, number: String) =
        sendForCall(context, "callTransfer", accountId, callId) { putExtra("number", number) }

    /**
     * Sends callTransferToVoicemail with the voicemail number.
     */
    override fun showTransferNotification(context: Context, accountId: String, callId: String, voicemailNumber: String) =
        sendForCall(context, "callTransferToVoicemail", accountId, callId) { putExtra("voicemailNumber", voicemailNumber) }

    /**
     * Sends removeAccount with the account id alone, which may be null.
     */
    override fun showErrorNotification(context: Context, accountId: String?) =
        send(context, "removeAccount") { putExtra("accountID", accountId) }

    /**
     * Sends setCallWaiting with the callWaiting flag.
     */
    override fun setAutoStart(context: Context, callWaiting: Boolean) =
        send(context, "setCallWaiting") { putExtra("callWaiting", callWaiting) }

    /**
     * This overload without a flag sends startService with startedThroughPushInvite set to false,
     * through showStackNotification.
     */
    override fun setAutoStart(context: Context) = showStackNotification(context, false)

    /**
     * Sends makeCall with the account, the number and the two names, which may be null.
     */
    override fun showConferenceNotification(context: Context, accountId: String, number: String, name: String?, overriddenName: String?) =
        send(context, "makeCall") {
            putExtra("accountID", accountId)
            putExtra("number", number)
            putExtra("name", name)
            putExtra("overriddenName", overriddenName)
        }

    /**
     * Sends enableVideoForCall for the account and call.
     */
    override fun showMessageNotification(context: Context, accountId: String, callId: String) =
        sendForCall(context, "enableVideoForCall", accountId, callId)

    /**
     * Sends stopService with no extras.
     */
    override fun clearNotifications(context: Context) = send(context, "stopService")

    /**
     * Also sends makeCall, and adds the conference values under the keys conferenceND and
     * conferenceNH.
     */
    override fun showCallStatsNotification(
        context: Context, accountId: String, number: String, name: String?, overriddenName: String?,
        restoreNotification: Boolean, joinAutomatically: Boolean, conferenceNd: String, conferenceNh: String
    ) = send(context, "makeCall") {
        putExtra("accountID", accountId)
        putExtra("number", number)
        putExtra("name", name)
        putExtra("overriddenName", overriddenName)
        putExtra("conferenceND", conferenceNd)
        putExtra("conferenceNH", conferenceNh)
    }

    /**
     * Sends sendDtmf with the dtmf string.
     */
    override fun showMissedCallNotification(context: Context, accountId: String, callId: String, dtmf: String) =
        sendForCall(context, "sendDtmf", accountId, callId) { putExtra("dtmf", dtmf) }

    /**
     * Sends setDeclineAll with the declineAll flag.
     */
    override fun setMuteNotification(context: Context, declineAll: Boolean) =
        send(context, "setDeclineAll") { putExtra("declineAll", declineAll) }

    /**
     * Sends setDND, with the flag under the key dnd.
     */
    override fun setSilentMode(context: Context, dnd: Boolean) = send(context, "setDND") { putExtra("dnd", dnd) }

    /**
     * Sends setOutgoingC2D, with the flag under the key c2d.
     */
    override fun setRingtoneEnabled(context: Context, outgoingC2D: Boolean) =
        send(context, "setOutgoingC2D") { putExtra("c2d", outgoingC2D) }

    /**
     * Sends callSetSpeakermode with the speakermode flag.
     */
    override fun showUpdatedCallNotification(context: Context, accountId: String, callId: String, speakerMode: Boolean) =
        sendForCall(context, "callSetSpeakermode", accountId, callId) { putExtra("speakermode", speakerMode) }

    /**
     * Sends acceptIncomingCall with the overridden name; both ids and the name may be null.
     */
    override fun showVideoRoomInvite(context: Context, accountId: String?, callId: String?, overriddenName: String?) =
        sendForCall(context, "acceptIncomingCall", accountId, callId) { putExtra("overriddenName", overriddenName) }

    /**
     * Sends createVideoRoom with the server URL, room id, pin and creation timestamp, each under
     * its own video key.
     */
    override fun showVideoRoomNotification(
        context: Context, accountId: String, serverUrl: String?, roomId: String?, pin: String?, timestamp: Int, roomIsCreated: Boolean
    ) = send(context, "createVideoRoom") {
        putExtra("accountID", accountId)
        putExtra("videoServerUrl", serverUrl)
        putExtra("videoRoomId", roomId)
        putExtra("videoPin", pin)
        putExtra("videoCreatedTimestamp", timestamp)
    }

    /**
     * Sends setTrunksCount with the account and its trunk count.
     */
    override fun showRegistrationNotification(context: Context, accountId: String, trunksCount: Int) =
        send(context, "setTrunksCount") {
            putExtra("accountID", accountId)
            putExtra("trunksCount", trunksCount)
        }

    /**
     * Sends hangUpCalls for the whole account, with no call id.
     */
    override fun cancelNotification(context: Context, accountId: String) =
        send(context, "hangUpCalls") { putExtra("accountID", accountId) }

    /**
     * Sends stopForegroundMode with no extras.
     */
    override fun cancelIncomingCall(context: Context) = send(context, "stopForegroundMode")

    /**
     * Sends startService with the startedThroughPushInvite flag.
     */
    override fun showStackNotification(context: Context, startedThroughPushInvite: Boolean) =
        send(context, "startService") { putExtra("startedThroughPushInvite", startedThroughPushInvite) }

    /**
     * Sends hangUpCall for one call of the account.
     */
    override fun showDiversionNotification(context: Context, accountId: String, callId: String) =
        sendForCall(context, "hangUpCall", accountId, callId)

    /**
     * Sends startForegroundMode with the NotificationInformation object under the key
     * notification. The putExtra overload used needs it to be Parcelable or Serializable.
     */
    override fun showNotification(context: Context, accountId: String, information: NotificationInformation) =
        send(context, "startForegroundMode") {
            putExtra("accountID", accountId)
            putExtra("notification", information)
        }

    /**
     * Sends setAccount with the username, password, host and digest realm.
     */
    override fun getAccountUri(context: Context, sipAccountData: SipAccountCredentials): String {
        send(context, "setAccount") {
            putExtra("accountDataUsername", sipAccountData.username)
            putExtra("accountDataPassword", sipAccountData.password)
            putExtra("accountDataHost", sipAccountData.host)
            putExtra("accountDataDigestRealm", sipAccountData.digestRealm)
        }
        // The URI is built locally from the same credentials, without waiting for the service.
        return sipAccountData.buildUri()
    }
}
