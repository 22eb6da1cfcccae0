/*
 * Defines the contract of the call service: LiveData streams that the UI observes for call state,
 * participants, the current call, the call list and errors, plus the commands that drive a call.
 * Calls move through incoming, outgoing, held, active and ended via the methods that take a call
 * ID or CallItem. Audio and video controls act on the ongoing call, and room methods join or add
 * video feeds identified by uuid, feedId and roomId. Event payloads reuse types nested in
 * CallServiceImpl.
 */
package app.call.service

import androidx.lifecycle.Observer

import android.content.Intent
import androidx.lifecycle.LiveData
import app.ui.call.OneTimeEvent
import com.nordemex.elnezo.core.service.call.CallErrorType
import com.nordemex.elnezo.ui.main.call.callview.CallItem
import com.nordemex.sipservice.externalaccess.SipRegistrationException

interface CallController {
    /**
     * The state change is wrapped in a OneTimeEvent, unlike the plain values of most other observe
     * methods.
     */
    fun observeCallState(): LiveData<OneTimeEvent<CallServiceImpl.MemberVideoEvent>>

    fun observeParticipants(): LiveData<List<TimedName>>
    fun getParticipants(): List<TimedName>
    fun isFeedVisible(uuid: String): Boolean
    fun isFeedRunning(uuid: String): Boolean
    fun observeUnexpectedError(): LiveData<Boolean>
    fun observeCurrentCall(): LiveData<CallItem?>
    /**
     * The result is wrapped in a OneTimeEvent, like observeCallState.
     */
    fun observeBooleanResult(): LiveData<OneTimeEvent<Boolean>>

    fun onIncomingCall(incomingCall: CallItem)

    fun removeCall(callId: String)

    fun getIncomingCalls(): List<CallItem>
    fun markCallHeld(callID: String)
    fun markCallActive(callID: String)
    fun startOutgoingCall(callee: String, number: String, callId: String, callLabel: String)
    fun logIncomingCall(caller: String, time: Long, number: String?)

    fun endCall()
    fun isInCall(): Boolean

    fun clearUnexpectedError()
    fun observeRegistrationError(): LiveData<SipRegistrationException?>

    fun showCallScreen()

    fun reportError(errorType: CallErrorType)
    fun stopRinging()

    fun getCallIntent(): Intent
    fun toggleMute()
    /**
     * Mutes or unmutes the device microphone; the mute state kept per call stays in
     * AudioManagerHelper.muteStates.
     */
    fun setMute(muted: Boolean)
    fun unmuteMicrophone()
    fun removeFailedCalls()
    fun resumeCall()
    fun setLocalVideo(localVideoIsOn: Boolean)
    fun observeCallError(): LiveData<Boolean>
    fun switchCamera()
    fun getActiveCall(): CallItem?

    fun getCurrentCall(): CallItem?
    fun observeCallList(): Observer<CallItem?>
    fun clearCallState()
    fun joinRoom(uuid: String, feedId: String, roomId: String)
    /**
     * Same inputs as joinRoom plus a display value.
     */
    fun joinRoomAs(uuid: String, feedId: String, roomId: String, display: String)
    fun shutdown()

    fun clearCallErrors()
    fun getCalls(): List<CallItem>
    fun handleException(exception: Exception)
    fun isParticipant(uuid: String): Boolean
    fun observeCallEvents(): LiveData<CallServiceImpl.CallListState>
    fun refreshCallState()
    fun registerCall(callId: String, name: String, number: String)

    fun addParticipant(uuid: String, feedId: String, roomId: String)
}
