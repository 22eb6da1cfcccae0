/*
 * Receives callbacks from the SIP stack and turns them into app call state, telecom connection
 * changes and sound commands. Each callback feeds some of three collaborators: CallController
 * keeps the call records and errors, the connection manager owns the telecom Connection objects,
 * audio mode and notifications, and SoundCommandEmitter plays ringing, call-waiting and end tones.
 * onCallState is the main dispatcher: it switches on the stack's numeric state, and most branches
 * stop ringing first, then update the call record, then activate or tear down the connection.
 * Registration, stack status and exception callbacks send network broadcasts through appContext or
 * change the session.
 */
package app.call.sip

import app.videoroom.WebSocketCommand
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.telecom.Connection
import android.telecom.DisconnectCause
import android.telecom.TelecomManager
import android.util.Log
import app.call.service.CallController
import app.conference.stream.ConferenceInfo
import app.conference.stream.ConferenceRegistry
import app.connection.NfonConnectionManager
import app.core.receiver.SoundCommandEmitter
import app.network.NetworkActionNames
import app.session.Session
import app.sip.base.SipEventReceiver
import com.nordemex.elnezo.core.service.app.commands.sound.StartCallWaitingCommand
import com.nordemex.elnezo.core.service.app.commands.sound.StartEndCallSoundCommand
import com.nordemex.elnezo.core.service.app.commands.sound.StartRingingCommand
import com.nordemex.elnezo.core.service.call.CallErrorType
import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.core.service.conference.ConferenceType
import com.nordemex.elnezo.core.service.networkstatus.NetworkAction
import com.nordemex.elnezo.shared.CallAction
import com.nordemex.elnezo.ui.main.call.callview.CallItem
import com.nordemex.sipservice.externalaccess.SipCallData
import com.nordemex.sipservice.externalaccess.SipCallDiversion
import com.nordemex.sipservice.externalaccess.SipRegistrationException
import com.nordemex.sipservice.shared.RtpStreamStats

/**
 * Keeps no state of its own. All call state lives in the injected collaborators, and callService
 * is public so other code can reach it.
 */
class SipCallHandler(
    val callService: CallController,
    private val soundCommandEmitter: SoundCommandEmitter,
    private val connectionManager: NfonConnectionManager
) : SipEventReceiver() {

    companion object {
    }

    /**
     * Compares number and name with all whitespace removed. If the name only repeats the number,
     * the UI gets an empty display name. For example, "+49 30 1234" and "+49301234" give "".
     */
    override fun onOutgoingCall(sipCallData: SipCallData, number: String, name: String) {
        var displayName = ""
        if (number.replace("\\s".toRegex(), "") != name.replace("\\s".toRegex(), "")) {
            displayName = name
        }
        // The connection manager still gets the raw name, while the call service gets the filtered
        // displayName.
        connectionManager.managedCall(sipCallData.callId, number, name)
        callService.startOutgoingCall(displayName, number, sipCallData.callId, sipCallData.callLabel)
    }

    /**
     * handle incoming calls
     */
    override fun onIncomingCall(
        sipCallData: SipCallData,
        callerDisplayName: String?,
        callerURI: String?,
        isDefaultTrunk: Boolean,
        trunkLine: String?,
        diversion: SipCallDiversion?
    ) {
        val callerDisplayString: String = callerDisplayName ?: ""
        val callerNumber: String = callerURI ?: ""
        // Applies the same whitespace-insensitive check as for outgoing calls, so a display name
        // equal to the URI becomes empty. Null display name and null URI both become "", so they
        // compare equal and the name is blanked.
        val callerName: String = (callerDisplayString.replace("\\s".toRegex(), "") == callerNumber.replace("\\s".toRegex(), "")).let { if (it) "" else callerDisplayString }

        val callItem = CallItem(
            sipCallData.callId,
            sipCallData.callLabel,
            callerName,
            callerNumber,
            CallState.RINGING,
            0L,
            CallErrorType.NONE,
            false,
            false,
            isDefaultTrunk,
            trunkLine,
            diversion
        )
        callService.onIncomingCall(callItem)
        // Plays the ringtone only when there is no active call and no managed call. Otherwise it
        // plays the call-waiting tone, so a second call never rings over a live one.
        if (callService.getActiveCall() == null && !connectionManager.isInManagedCall()) {
            soundCommandEmitter.emit(StartRingingCommand())
        } else {
            soundCommandEmitter.emit(StartCallWaitingCommand())
        }
    }

    override fun onCallStats(
        sipCallData: SipCallData,
        duration: Int,
        audioCodec: String?,
        callStateStatus: Int,
        rxStats: RtpStreamStats?,
        txStats: RtpStreamStats?
    ) {
    }

    override fun onCallState(
        sipCallData: SipCallData,
        sipCallState: Int,
        statusCode: Int,
        connectTimestamp: Long,
        isLocalHeld: Boolean,
        isLocalMuted: Boolean
    ) {
        val stateTemp = CallErrorType.FAILED
        val busy = CallErrorType.BUSY
        val callId = sipCallData.callId
        when (sipCallState) {
            8 -> {
                // call established: activate the telecom connection or remember the accept for later
                soundCommandEmitter.emitStopRinging()
                callService.markCallActive(callId)
                // The Connection may not exist yet if telecom has not created it for this call.
                val conn: Connection? = connectionManager.connectionRegistry.findConnection(callId)
                // Writes the audio mode only when it differs, so repeated state-8 callbacks do not
                // reset it.
                if (connectionManager.audioManager.mode != AudioManager.MODE_IN_COMMUNICATION) {
                    connectionManager.audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                }
                if (conn == null) {
                    // Records ACCEPT in callActions so the pending connection can be activated
                    // when it is created later.
                    connectionManager.connectionRegistry.callActions[callId] = CallAction.ACCEPT
                } else if (conn.state != Connection.STATE_ACTIVE) {
                    conn.setActive()
                    // Replaces any earlier capability flags with exactly hold and mute.
                    conn.connectionCapabilities = Connection.CAPABILITY_HOLD or Connection.CAPABILITY_MUTE
                    connectionManager.notifier.cancelNotification(1001)
                }
            }

            2 -> {
                callService.toggleMute()
            }

            7 -> {
                soundCommandEmitter.emitStopRinging()
                callService.removeCall(callId)
                connectionManager.disconnectCall(callId)
            }

            15 -> {
                // incoming call ended: drop its connection and show the missed calls
                soundCommandEmitter.emitStopRinging()
                // Works on the call service's current call rather than on callId. When there is no
                // current call, only resumeCall runs.
                val curCall = connectionManager.callService.getCurrentCall()
                if (curCall != null) {
                    val conn: Connection? = connectionManager.connectionRegistry.findConnection(curCall.callId)
                    conn?.setDisconnected(DisconnectCause(DisconnectCause.LOCAL))
                    conn?.destroy()
                    connectionManager.connectionRegistry.removeConnection(curCall.callId)
                    if (connectionManager.notifier.hasActiveNotification(1001)) {
                        connectionManager.notifier.cancelNotification(1001)
                    }
                    val missedCalls = connectionManager.callService.getParticipants()
                    // The call list is shown only when the participant list is non-null and
                    // non-empty.
                    if (!missedCalls.isNullOrEmpty()) {
                        connectionManager.notifier.showCallList(ArrayList(missedCalls))
                    }
                }
                callService.resumeCall()
            }

            0 -> {
                soundCommandEmitter.emitStopRinging()
                // The connection is dropped before the status code is classified, so every outcome
                // below ends with no connection.
                connectionManager.disconnectCall(callId)
                // 486 and 480 are matched before the range test, so they get their own error
                // types. For example, 503 reports FAILED, while 200 is outside 400..600, so the
                // call is just removed and the end-call tone plays.
                when (statusCode) {
                    486 -> callService.reportError(busy)
                    480 -> callService.reportError(CallErrorType.TEMPORARY_UNAVAILABLE)
                    !in 400..600 -> {
                        callService.removeCall(callId)
                        soundCommandEmitter.emit(StartEndCallSoundCommand())
                    }
                    else -> callService.reportError(stateTemp)
                }
            }

            3 -> {
                // call put on hold
                callService.markCallHeld(callId)
                // Hold is recorded in the call service even if no Connection is found. The
                // Connection is only updated when it exists.
                val conn = connectionManager.connectionRegistry.findConnection(callId)
                conn?.setOnHold()
            }

            12 -> {
                soundCommandEmitter.emitStopRinging()
                callService.removeCall(callId)
                connectionManager.disconnectCall(callId)
            }

            4 -> {
                soundCommandEmitter.emitStopRinging()
                callService.reportError(busy)
                connectionManager.disconnectCall(callId)
            }

            18 -> {
                soundCommandEmitter.emitStopRinging()
                callService.removeCall(callId)
                connectionManager.disconnectCall(callId)
            }

            16 -> {
                soundCommandEmitter.emitStopRinging()
                callService.reportError(stateTemp)
                connectionManager.disconnectCall(callId)
            }

            17 -> {
                soundCommandEmitter.emitStopRinging()
                callService.refreshCallState()
                connectionManager.disconnectCall(callId)
            }
        }
    }

    override fun onRegistration(accountID: String?, registrationState: Int) {
        // Only state 0 does anything. State 1 and any other value are ignored.
        when (registrationState) {
            1 -> {
            }

            0 -> {
                // appContext must be set before registration succeeds, or the !! throws a
                // NullPointerException.
                appContext!!.sendBroadcast(Intent().apply {
                    action = NetworkActionNames.toActionName(NetworkAction.CONNECTIONESTABLISHED)
                })
            }
        }
    }

    override fun onStackStatus(bEnabled: Boolean) {
        // When the stack goes down, every connection is dropped. Session.tokenValid then mirrors
        // the flag in both directions.
        if (!bEnabled)
            connectionManager.disconnectAll()
        Session.tokenValid = bEnabled
    }

    override fun onUpdateCall(sipCallData: SipCallData, number: String, name: String) {
        callService.registerCall(sipCallData.callId, name, number)
    }

    override fun onException(exception: Exception) {
        Log.e("SipHandler", "onExceptionOccurred: $exception")
        // Only registration failures are broadcast as loss of connection. Every exception still
        // goes to the call service, and ringing is stopped for every exception.
        if (exception is SipRegistrationException) {
            appContext!!.sendBroadcast(Intent().apply {
                action = NetworkActionNames.toActionName(NetworkAction.NOCONNECTION)
            })
        }
        callService.handleException(exception)
        soundCommandEmitter.emitStopRinging()
    }

    override fun onConnectionStartIncoming(name: String, number: String) {
        val bundle = Bundle().apply {
            // The caller number is passed as a tel URI together with this app's phone account
            // handle, which is the form addNewIncomingCall expects.
            putParcelable(TelecomManager.EXTRA_INCOMING_CALL_ADDRESS, Uri.fromParts("tel", number, null))
            putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, connectionManager.appIdAccountHandle)
            putString("to", number)
            putString("name", name)
        }

        // Without the MANAGE_OWN_CALLS permission nothing is reported to telecom and the method
        // returns silently.
        if (connectionManager.context.checkSelfPermission(Manifest.permission.MANAGE_OWN_CALLS) == PackageManager.PERMISSION_GRANTED) {
            connectionManager.telecomManager.addNewIncomingCall(connectionManager.appIdAccountHandle, bundle)
        }
    }

    override fun onConferenceData(callId: String, callLabel: String, pin: String, confIsDynamic: Boolean) {
        // Builds a fresh entry for the call label. PIN and type are always overwritten, but
        // conferenceId is carried over from any earlier entry, so it stays null for a label seen
        // for the first time.
        val conferenceInfo = ConferenceInfo()
        conferenceInfo.pin = pin
        conferenceInfo.type = if (confIsDynamic) ConferenceType.DYNAMIC else ConferenceType.STANDARD
        val previousInfo = ConferenceRegistry.linksByCallLabel[callLabel]
        conferenceInfo.conferenceId = previousInfo?.conferenceId
        ConferenceRegistry.linksByCallLabel[callLabel] = conferenceInfo
    }

    override fun onVideoRoomCreated(roomId: String) {
        callService.shutdown()
        // the room of the call is known now: the video-room client opens it
        WebSocketCommand(connectionManager.context).startWebSocket()
    }

    override fun onVideoRoomEnabled(roomId: String) {
        callService.stopRinging()
    }

    override fun onMissedCall(displayName: String?, timestamp: Long, callerId: String?) {
        // A null display name is logged as "". callerId is passed on unchanged, even when null.
        callService.logIncomingCall(displayName ?: "", timestamp, callerId)
    }
}
