/*
 * Turns each SIP service broadcast into one typed callback: onReceive stores the context in
 * appContext, matches the intent action against the strings built by
 * BroadcastActions.CallEvents.actionFor, reads that action's extras with fixed fallbacks and calls
 * the matching abstract method. Subclasses supply the thirteen callbacks, each called inline from
 * onReceive. Actions that match no branch are ignored, and call-bound actions without a
 * sipCallData extra are dropped without a callback.
 */
package app.sip.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.sip.broadcast.BroadcastActions
import com.nordemex.sipservice.externalaccess.SipCallData
import com.nordemex.sipservice.externalaccess.SipCallDiversion
import com.nordemex.sipservice.shared.BroadcastAction
import com.nordemex.sipservice.shared.RtpStreamStats

/**
 * Receives the SIP service broadcasts and dispatches each action to its callback.
 */
abstract class SipEventReceiver : BroadcastReceiver() {
    // Context of the most recently received broadcast
    lateinit var appContext: Context

    /**
     * The matching callback runs inside this call, so onReceive returns only after that callback
     * does.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent returns before appContext is written, so appContext keeps the previous
        // broadcast's context, or stays uninitialized and throws on read if no broadcast has
        // arrived yet.
        if (intent == null) return
        appContext = context
        // Each branch condition is a computed string compared by equality in order, so the first
        // match wins; a null or unknown action matches nothing and no callback runs.
        when (intent.action) {
            // accountID may be null; registrationCode arrives as -1 when the extra is absent.
            BroadcastActions.CallEvents.actionFor(BroadcastAction.REGISTRATION) -> onRegistration(
                intent.getStringExtra("accountID"),
                intent.getIntExtra("registrationCode", -1)
            )

            BroadcastActions.CallEvents.actionFor(BroadcastAction.INCOMING_CALL) -> {
                // onIncomingCall runs only when sipCallData is present; isDefaultTrunk defaults to
                // true, and diversion is null when not sent.
                if (hasSipCallData(intent)) onIncomingCall(
                    intent.getSerializableExtra("sipCallData")!! as SipCallData,
                    intent.getStringExtra("displayName"),
                    intent.getStringExtra("number"),
                    intent.getBooleanExtra("isDefaultTrunk", true),
                    intent.getStringExtra("trunkLine"),
                    intent.getSerializableExtra("diversion") as SipCallDiversion?
                )
            }

            BroadcastActions.CallEvents.actionFor(BroadcastAction.CALL_STATE) -> {
                // An absent callState, callStatus or connectTimestamp each arrives as -1, and
                // absent hold or mute flags as false.
                if (hasSipCallData(intent)) onCallState(
                    intent.getSerializableExtra("sipCallData")!! as SipCallData,
                    intent.getIntExtra("callState", -1),
                    intent.getIntExtra("callStatus", -1),
                    intent.getLongExtra("connectTimestamp", -1),
                    intent.getBooleanExtra("localHold", false),
                    intent.getBooleanExtra("localMute", false)
                )
            }

            BroadcastActions.CallEvents.actionFor(BroadcastAction.OUTGOING_CALL) -> {
                // A null number or name becomes an empty string, so onOutgoingCall always gets
                // non-null text.
                if (hasSipCallData(intent)) onOutgoingCall(
                    intent.getSerializableExtra("sipCallData")!! as SipCallData,
                    intent.getStringExtra("number") ?: "",
                    intent.getStringExtra("name") ?: ""
                )
            }

            BroadcastActions.CallEvents.actionFor(BroadcastAction.STACK_STATUS) -> onStackStatus(
                intent.getBooleanExtra(
                    "stackStarted",
                    false
                )
            )

            // Unlike CALL_STATE, an absent connectTimestamp arrives here as 0.
            BroadcastActions.CallEvents.actionFor(BroadcastAction.MISSED_CALL) -> onMissedCall(
                intent.getStringExtra("displayName"),
                intent.getLongExtra("connectTimestamp", 0),
                intent.getStringExtra("number")
            )

            // The cast is unchecked against null: an absent extra throws here.
            BroadcastActions.CallEvents.actionFor(BroadcastAction.RAISE_EXCEPTION) -> onException(
                intent.getSerializableExtra(
                    "raiseException"
                ) as Exception
            )

            BroadcastActions.CallEvents.actionFor(BroadcastAction.UPDATE_CALL) -> {
                // As with outgoing calls, a missing number or name is passed on as an empty
                // string.
                if (hasSipCallData(intent)) onUpdateCall(
                    intent.getSerializableExtra("sipCallData")!! as SipCallData,
                    intent.getStringExtra("number") ?: "",
                    intent.getStringExtra("name") ?: ""
                )
            }

            // Both extras are required: a missing one throws NullPointerException before
            // onConnectionStartIncoming runs.
            BroadcastActions.CallEvents.actionFor(BroadcastAction.CONNECTION_STARTINCOMING) -> onConnectionStartIncoming(
                intent.getStringExtra("name")!!,
                intent.getStringExtra("number")!!
            )

            BroadcastActions.CallEvents.actionFor(BroadcastAction.CALL_STATS) -> {
                // Duration and status fall back to 0; getParcelableExtra takes RtpStreamStats from
                // the parameter types and yields null for a missing stream.
                if (hasSipCallData(intent)) onCallStats(
                    intent.getSerializableExtra("sipCallData")!! as SipCallData,
                    intent.getIntExtra("callStatsDuration", 0),
                    intent.getStringExtra("callStatsAudioCodec"),
                    intent.getIntExtra("callStatsCallStatus", 0),
                    intent.getParcelableExtra("callStatsRxStream"),
                    intent.getParcelableExtra("callStatsTxStream")
                )
            }

            // videoRoomId is required here and for VIDEOROOM_ENABLED; without it the !! throws
            // before the callback.
            BroadcastActions.CallEvents.actionFor(BroadcastAction.VIDEOROOM_CREATED) -> onVideoRoomCreated(
                intent.getStringExtra("videoRoomId")!!
            )

            BroadcastActions.CallEvents.actionFor(BroadcastAction.VIDEOROOM_ENABLED) -> onVideoRoomEnabled(
                intent.getStringExtra("videoRoomId")!!
            )

            // callId, callLabel and conferencePin must all be present; conferenceIsDynamic
            // defaults to false.
            BroadcastActions.CallEvents.actionFor(BroadcastAction.CONFERENCE_DATA_RECEIVED) -> onConferenceData(
                intent.getStringExtra("callId")!!,
                intent.getStringExtra("callLabel")!!,
                intent.getStringExtra("conferencePin")!!,
                intent.getBooleanExtra("conferenceIsDynamic", false)
            )
        }
    }

    /**
     * Tests only that the key exists, not the value or its type; the casts in onReceive meet the
     * value itself.
     */
    fun hasSipCallData(intent: Intent): Boolean = intent.hasExtra("sipCallData")

    /**
     * Receives the Exception read from the raiseException extra.
     */
    abstract fun onException(exception: Exception)

    abstract fun onRegistration(accountID: String?, registrationStateCode: Int)

    abstract fun onIncomingCall(
        sipCallData: SipCallData,
        displayName: String?,
        number: String?,
        isDefaultTrunk: Boolean,
        trunkLine: String?,
        diversion: SipCallDiversion?
    )

    abstract fun onCallState(
        sipCallData: SipCallData,
        callStateCode: Int,
        callStatusCode: Int,
        connectTimestamp: Long,
        isLocalHold: Boolean,
        isLocalMute: Boolean
    )

    abstract fun onOutgoingCall(sipCallData: SipCallData, number: String, name: String)

    abstract fun onStackStatus(started: Boolean)

    abstract fun onMissedCall(displayName: String?, time: Long, number: String?)

    abstract fun onUpdateCall(sipCallData: SipCallData, number: String, name: String)

    abstract fun onConnectionStartIncoming(name: String, number: String)

    /**
     * callStateStatus carries the callStatsCallStatus extra; rx and tx come from callStatsRxStream
     * and callStatsTxStream, and either may be null.
     */
    abstract fun onCallStats(
        sipCallData: SipCallData,
        duration: Int,
        audioCodec: String?,
        callStateStatus: Int,
        rx: RtpStreamStats?,
        tx: RtpStreamStats?
    )

    abstract fun onVideoRoomCreated(roomId: String)

    abstract fun onVideoRoomEnabled(roomId: String)

    abstract fun onConferenceData(
        callId: String,
        callLabel: String,
        pin: String,
        confIsDynamic: Boolean
    )
}
