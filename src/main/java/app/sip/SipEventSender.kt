/*
 * Each method turns one kind of SIP event into one broadcast. It builds a fresh Intent, sets the
 * action from CallEvents.actionFor with the matching BroadcastAction, and sends it at once. The
 * only state is the Context. No method waits for receivers or returns a result, so callers learn
 * nothing about delivery.
 */
package app.sip

import android.content.Context
import android.content.Intent
import app.sip.broadcast.BroadcastActions.CallEvents
import com.nordemex.sipservice.externalaccess.SipCallData
import com.nordemex.sipservice.externalaccess.SipCallDiversion
import com.nordemex.sipservice.shared.BroadcastAction
import com.nordemex.sipservice.shared.RtpStreamStats
import com.nordemex.sipservice.shared.SipCallState

/**
 * Publishes SIP events as broadcasts to this app alone (each intent names its package); receivers
 * read them by the extra keys set here.
 */
class SipEventSender(val context: Context) {

    /**
     * The lock is this instance's monitor and only this method takes it. Call-state broadcasts
     * from several threads therefore go one at a time, but they can still interleave with other
     * event broadcasts.
     */
    @Synchronized
    fun sendCallState(sipCallData: SipCallData, sipCallStateCode: SipCallState, callStatus: Int, connectTimestamp: Long, localHold: Boolean, localMute: Boolean) {
        context.sendBroadcast(Intent().apply {
            setPackage(context.packageName)
            action = CallEvents.actionFor(BroadcastAction.CALL_STATE)
            putExtra("sipCallData", sipCallData)
            // The state is sent as its enum ordinal, not the enum, so a receiver must use the same
            // constant order to decode it. Reordering SipCallState changes what a sent number
            // means.
            putExtra("callState", sipCallStateCode.ordinal)
            putExtra("callStatus", callStatus)
            putExtra("connectTimestamp", connectTimestamp)
            putExtra("localHold", localHold)
            putExtra("localMute", localMute)
        })
    }

    fun sendCodecPrioritiesStatus(success: Boolean) {
        context.sendBroadcast(Intent().apply {
            setPackage(context.packageName)
            action = CallEvents.actionFor(BroadcastAction.CODEC_PRIORITIES_SET_STATUS)
            putExtra("success", success)
        })
    }

    fun sendIncomingCall(sipCallData: SipCallData, displayName: String, number: String, isDefaultTrunk:Boolean, trunkLine: String?, diversion: SipCallDiversion?) {
        context.sendBroadcast(Intent().apply {
            setPackage(context.packageName)
            action = CallEvents.actionFor(BroadcastAction.INCOMING_CALL)
            putExtra("sipCallData", sipCallData)
            putExtra("displayName", displayName)
            putExtra("number", number)
            putExtra("isDefaultTrunk", isDefaultTrunk)
            // trunkLine is added only when non-null, so receivers see the key absent rather than
            // null. diversion below is put even when null.
            trunkLine?.let{
                putExtra("trunkLine", trunkLine)
            }
            putExtra("diversion", diversion)
        })
    }

    fun sendMissedCall(displayName: String, connectTimestamp: Long, number: String) {
        context.sendBroadcast(Intent().apply {
            setPackage(context.packageName)
            action = CallEvents.actionFor(BroadcastAction.MISSED_CALL)
            putExtra("displayName", displayName)
            putExtra("connectTimestamp", connectTimestamp)
            putExtra("number", number)
        })
    }

    fun sendOutgoingCall(sipCallData: SipCallData, name: String?, number: String?) {
        context.sendBroadcast(Intent().apply {
            setPackage(context.packageName)
            action = CallEvents.actionFor(BroadcastAction.OUTGOING_CALL)
            putExtra("sipCallData", sipCallData)
            putExtra("number", number)
            putExtra("name", name)
        })
    }

    fun sendException(ex: Exception) {
        context.sendBroadcast(Intent().apply {
            setPackage(context.packageName)
            action = CallEvents.actionFor(BroadcastAction.RAISE_EXCEPTION)
            // Exception is Serializable, so it travels as a serializable extra under
            // raiseException.
            putExtra("raiseException", ex)
        })
    }

    fun sendRegistration(accountID: String, registrationCode: Int) {
        context.sendBroadcast(Intent().apply {
            setPackage(context.packageName)
            action = CallEvents.actionFor(BroadcastAction.REGISTRATION)
            putExtra("accountID", accountID)
            putExtra("registrationCode", registrationCode)
        })
    }

    fun sendStackStatus(stackStarted: Boolean) {
        context.sendBroadcast(Intent().apply {
            setPackage(context.packageName)
            action = CallEvents.actionFor(BroadcastAction.STACK_STATUS)
            putExtra("stackStarted", stackStarted)
        })
    }

    fun sendConnectionStartIncoming(name: String, number: String) {
        context.sendBroadcast(Intent().apply {
            setPackage(context.packageName)
            action = CallEvents.actionFor(BroadcastAction.CONNECTION_STARTINCOMING)
            putExtra("number", number)
            putExtra("name", name)
        })
    }
    fun sendUpdateCall(sipCallData: SipCallData, number: String, name: String) {
        context.sendBroadcast(Intent().apply {
            setPackage(context.packageName)
            action = CallEvents.actionFor(BroadcastAction.UPDATE_CALL)
            putExtra("sipCallData", sipCallData)
            putExtra("number", number)
            putExtra("name", name)
        })
    }

    /** rx and tx are null when the call had no audio stream to measure. */
    fun sendCallStats(sipCallData: SipCallData, duration: Int, audioCodec: String?, callStatus: Int, rx: RtpStreamStats?, tx: RtpStreamStats?) {
        context.sendBroadcast(Intent().apply {
            setPackage(context.packageName)
            action = CallEvents.actionFor(BroadcastAction.CALL_STATS)
            putExtra("sipCallData", sipCallData)
            // These keys carry a callStats prefix, unlike the callStatus key of sendCallState, so
            // receivers read different names for the same kind of value.
            putExtra("callStatsDuration", duration)
            putExtra("callStatsAudioCodec", audioCodec)
            putExtra("callStatsCallStatus", callStatus)
            // A null rx or tx is still put, so the key exists and reads back as null.
            putExtra("callStatsRxStream", rx)
            putExtra("callStatsTxStream", tx)
        })
    }

    fun sendConferenceData(callId: String, callLabel: String, pin: String, isDynamic: Boolean) {
        context.sendBroadcast(Intent().apply {
            setPackage(context.packageName)
            action = CallEvents.actionFor(BroadcastAction.CONFERENCE_DATA_RECEIVED)
            // The pin goes under conferencePin and the flag under conferenceIsDynamic, not under
            // the parameter names.
            putExtra("callId", callId)
            putExtra("callLabel", callLabel)
            putExtra("conferencePin", pin)
            putExtra("conferenceIsDynamic", isDynamic)
        })
    }
}
