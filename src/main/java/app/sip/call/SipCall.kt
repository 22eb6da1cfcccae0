/*
 * Wraps one engine call for a PJSipAccount. The account and service call its methods to answer,
 * decline, hang up, hold, mute and transfer, and the engine calls onCallState and onCallMediaState
 * as the call changes. onCallState reads the headers of each received message, stamps the answer
 * time and maps the engine state to a reported one; on disconnect it also sends statistics and
 * removes the call from the account. The flags onHold, mute, hungUpLocally and reportedHold are
 * written by the commands and read by these callbacks, so a command sets them before the engine
 * reacts.
 */
package app.sip.call

import app.sip.broadcast.BroadcastActions
import com.nordemex.sipservice.externalaccess.SipCallData
import com.nordemex.sipservice.shared.RtpStreamStats
import com.nordemex.sipservice.shared.SipCallState
import org.pjsip.pjsua2.AudioMedia
import org.pjsip.pjsua2.Call
import org.pjsip.pjsua2.CallOpParam
import org.pjsip.pjsua2.OnCallMediaStateParam
import org.pjsip.pjsua2.OnCallStateParam
import org.pjsip.pjsua2.RtcpStreamStat
import org.pjsip.pjsua2.SipHeader
import org.pjsip.pjsua2.pjsip_inv_state
import org.pjsip.pjsua2.pjsip_role_e
import org.pjsip.pjsua2.pjsip_status_code
import org.pjsip.pjsua2.pjsua_call_flag

/**
 * A call of a PJSipAccount. It reports through the service's SipEventSender: its state
 * (CALL_STATE), a far end that turns out to be another party (UPDATE_CALL), the conference it
 * joined (CONFERENCE_DATA_RECEIVED) and, when it ends, its audio statistics (CALL_STATS); then it
 * leaves the account's active calls.
 */
class SipCall : Call {
    /**
     * The owning account: every report goes through its sipService, and the call leaves its
     * activeCalls on disconnect.
     */
    val account: PJSipAccount

    /** Names shown for the far end instead of the one its URI carries: set when accepting, when dialing. */
    var overriddenName: String? = null
    /**
     * Used by peerInfo only when overriddenName is null.
     */
    var displayNameOverride: String? = null

    /**
     * Set by setHeld before the request goes out and restored if it throws; both callbacks read it
     * to choose between HOLD and CALLESTABLISHED.
     */
    var onHold = false
        private set
    /**
     * Kept even while the call has no audio, so that onCallMediaState can apply it when the media
     * comes up.
     */
    private var mute = false
    val muted: Boolean
        get() = mute

    /** When the call was answered (ms since 1970), 0 before. */
    var connectTimeMillis = 0L
        private set

    /**
     * Set only by hangUpCall; on disconnect it turns the reported state into CALLENDED for every
     * call that is not an unanswered incoming one.
     */
    private var hungUpLocally = false
    /**
     * The hold value last sent by sendState; onCallMediaState reports again only when onHold
     * differs from it.
     */
    private var reportedHold = false

    constructor(account: PJSipAccount) : super(account) {
        this.account = account
    }

    /**
     * Binds to the engine call with this id instead of creating a new one.
     */
    constructor(account: PJSipAccount, callId: Int) : super(account, callId) {
        this.account = account
    }

    /** The call's SIP Call-ID: the PBX, its conferences and the video server know the call by it. */
    val callLabel: String
        get() = info.callIdString

    /** The engine's state of the call (a pjsip_inv_state). */
    val callState: Int
        get() = info.state

    class PeerInfo(val displayName: String, val number: String)

    /**
     * Parsed anew from the engine's remote URI on each read, so overrides set later still take
     * effect.
     */
    val peerInfo: PeerInfo
        get() = SipUriParser(info.remoteUri, overriddenName ?: displayNameOverride, account.defaultPolicy).let { PeerInfo(it.displayName, it.userPart) }

    /** Answers the call; the account's other calls are held (or ended, if not answered yet), so this one is the live call. */
    fun acceptIncomingCall() {
        answer(CallOpParam().apply { statusCode = pjsip_status_code.PJSIP_SC_OK })
        account.disconnectOtherCalls(id)
    }

    /**
     * Answers with 603 and leaves hungUpLocally unset. The call therefore disconnects as
     * INCOMINGCALLENDED, and because its last status is not 487, no missed call is sent.
     */
    fun declineIncomingCall() = hangup(CallOpParam().apply { statusCode = pjsip_status_code.PJSIP_SC_DECLINE })

    fun hangUpCall() {
        // Set before hangup so that onCallState sees it when the disconnect arrives.
        hungUpLocally = true
        hangup(CallOpParam())
    }

    fun setHeld(hold: Boolean) {
        val wasHeld = onHold
        // Set first so that a media update caused by this request already sees the new value.
        onHold = hold
        try {
            val prm = CallOpParam(true)
            if (hold) {
                setHold(prm)
            } else {
                // Resuming is a re-INVITE with the unhold flag; afterwards the call becomes the
                // account's selected call again.
                prm.opt.flag = pjsua_call_flag.PJSUA_CALL_UNHOLD.toLong()
                reinvite(prm)
                account.selectCall(info.callIdString)
            }
        } catch (e: Exception) {
            onHold = wasHeld
            throw e
        }
    }

    /** A muted call sends no microphone audio. */
    fun setMuted(mute: Boolean) {
        this.mute = mute
        val media = audioMedia() ?: return
        val microphone = account.sipService.getAudDevManager().captureDevMedia
        if (mute) microphone.stopTransmit(media) else microphone.startTransmit(media)
    }

    /**
     * Blind transfer with the default call settings: the far end is asked, by a REFER, to call
     * uriOf(number).
     */
    fun transferCall(number: String) = xfer(uriOf(number), CallOpParam(true))

    /** A call not answered yet is redirected (302) to the voicemail; an answered one is transferred there. */
    fun transferCallToVoicemail(voicemailNumber: String) {
        if (callState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            transferCall(voicemailNumber)
            return
        }
        val prm = CallOpParam()
        prm.statusCode = pjsip_status_code.PJSIP_SC_MOVED_TEMPORARILY
        prm.txOption.headers.add(SipHeader().apply { hName = "Contact"; hValue = uriOf(voicemailNumber) })
        answer(prm)
    }

    /** Keeps the video room created for this call and reports the call's statistics with it. */
    fun broadcastCallStats(roomId: String, pin: String, url: String, timestamp: Int) {
        account.sipService.setTemporaryRoomInfo(info.callIdString, url, roomId, pin, timestamp)
        sendCallStats()
    }

    override fun onCallState(prm: OnCallStateParam) {
        // Each read of info asks the engine again, so one snapshot keeps all the checks below on
        // the same state.
        val info = info
        val sender = account.sipService.broadcastEmitter
        val data = SipCallData(account.getIdUri(), info.callIdString, callLabel)
        // Runs only when the event carries a received message; its headers may name another party
        // or a conference.
        prm.e.body.tsxState.src.rdata?.wholeMsg?.let { readAnswer(data, it) }
        if (info.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            connectTimeMillis = System.currentTimeMillis()
            // the answered call is the account's live one (attended transfer and the video room go by it)
            account.selectCall(info.callIdString)
        }

        var state = BroadcastActions.getSipCallState(info.state, onHold)
        if (info.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            // Sent before the call leaves activeCalls.
            sendCallStats()
            // An incoming (UAS) call that was never confirmed, since connectTimeMillis stays 0
            // until CONFIRMED. A caller who cancels while ringing ends with 487 and gets a
            // missed-call report; a call declined here ends with 603 and gets none.
            val unanswered = info.role == pjsip_role_e.PJSIP_ROLE_UAS && connectTimeMillis == 0L
            if (unanswered) {
                state = SipCallState.INCOMINGCALLENDED
                // The caller gave up before it was answered (the account reports the calls it refuses itself)
                if (info.lastStatusCode == pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED) {
                    val peer = peerInfo
                    sender.sendMissedCall(peer.displayName, System.currentTimeMillis(), peer.number)
                }
            } else if (hungUpLocally) {
                state = SipCallState.CALLENDED
            }
            account.activeCalls.remove(info.callIdString)
            // Cleared only when this call was the selected one, so another selected call stays in
            // place.
            if (account.activeCallId == info.callIdString) account.activeCallId = ""
        }
        // States mapped to null, such as connecting, send nothing.
        state?.let { sendState(it, info.lastStatusCode) }
        if (info.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) account.sipService.updateForegroundNotification(account)
    }

    /** The audio is up (or changed by a re-INVITE): speaker and microphone join it, a new hold state is reported. */
    override fun onCallMediaState(prm: OnCallMediaStateParam) {
        // With no audio stream there is nothing to connect, and the hold check waits for a later
        // update.
        val media = audioMedia() ?: return
        val devices = account.sipService.getAudDevManager()
        media.startTransmit(devices.playbackDevMedia)
        if (!muted) devices.captureDevMedia.startTransmit(media)
        // For example, setHeld(true) sets onHold while reportedHold is still false, so the next
        // media update sends HOLD. sendState then records true, and later updates send nothing
        // until the hold changes again.
        if (onHold != reportedHold) BroadcastActions.getSipCallState(callState, onHold)?.let { sendState(it, info.lastStatusCode) }
    }

    private fun sendState(state: SipCallState, statusCode: Int) {
        reportedHold = onHold
        account.sipService.broadcastEmitter.sendCallState(
            SipCallData(account.getIdUri(), info.callIdString, callLabel), state, statusCode, connectTimeMillis, onHold, muted,
        )
    }

    /**
     * Reads the far end's answer: P-Asserted-Identity names the party that answered (when another
     * than the one dialed), X-Elnezo-Conf-PIN and X-Elnezo-Conf-Dynamic the conference the call
     * was put into.
     */
    private fun readAnswer(data: SipCallData, message: String) {
        val sender = account.sipService.broadcastEmitter
        headerValue(message, "P-Asserted-Identity")?.let {
            val party = SipUriParser(it, null, account.defaultPolicy)
            // Reported only for a non-empty user part that differs from the number on the call, so
            // an answer from the dialed party itself sends nothing.
            if (party.userPart.isNotEmpty() && party.userPart != peerInfo.number) sender.sendUpdateCall(data, party.userPart, party.displayName)
        }
        headerValue(message, "X-Elnezo-Conf-PIN")?.let {
            // The conference counts as dynamic only if that header's value is exactly 1.
            sender.sendConferenceData(data.callId, data.callLabel, it, headerValue(message, "X-Elnezo-Conf-Dynamic") == "1")
        }
    }

    private fun headerValue(message: String, name: String): String? =
        message.lines().firstOrNull { it.startsWith("$name:", ignoreCase = true) }?.substringAfter(':')?.trim()

    private fun sendCallStats() {
        val info = info
        // A call without stream 0 throws here; the nulls still let the statistics be sent.
        val codec = try { getStreamInfo(0).codecName } catch (e: Exception) { null }
        val rtcp = try { getStreamStat(0).rtcp } catch (e: Exception) { null }
        account.sipService.broadcastEmitter.sendCallStats(
            SipCallData(account.getIdUri(), info.callIdString, callLabel), info.connectDuration.sec.toInt(), codec,
            info.lastStatusCode, rtcp?.rxStat?.let(::streamStats), rtcp?.txStat?.let(::streamStats),
        )
    }

    private fun streamStats(stat: RtcpStreamStat) = RtpStreamStats(stat.pkt, stat.bytes, stat.loss, stat.discard)

    /**
     * Index -1 asks for the call's first audio media; an exception, as when there is none, becomes
     * null.
     */
    private fun audioMedia(): AudioMedia? = try { getAudioMedia(-1) } catch (e: Exception) { null }

    /** The URI of a number at the account's realm, as calls are dialed. */
    private fun uriOf(number: String): String = when {
        // A full sip: URI is used as given. With realm * the number stands alone, as <sip:123>;
        // otherwise it becomes <sip:123@realm>.
        number.startsWith("sip:") -> number
        "*" == account.accountData.realm -> "<sip:$number>"
        else -> "<sip:$number@${account.accountData.realm}>"
    }
}
