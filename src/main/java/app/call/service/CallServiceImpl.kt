/*
 * Keeps the in-memory state of phone calls and of video-room members, and publishes it to the UI
 * through LiveData. Most call-list methods edit or replace the `calls` list and then call
 * `publishCallList`, which posts a copy to a LiveData shared by all instances through the
 * companion object. Room members are tracked in a list of video flags plus a map of join times.
 * Join and leave callbacks update both and post one-time events for video changes and for an empty
 * room. A separately held selected call feeds the incoming-call flow, and several methods launch
 * `CallActivity` or `IncomingCallActivity` from the application context.
 */
package app.call.service

import androidx.lifecycle.Observer

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.LiveData
import app.contacts.local.LocalContactService
import app.ui.call.OneTimeEvent
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.datamodel.call.CallMemberVideoState
import com.nordemex.elnezo.core.service.call.CallErrorType
import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.ui.main.call.CallActivity
import com.nordemex.elnezo.ui.main.call.IncomingCallActivity
import com.nordemex.elnezo.ui.main.call.callview.CallItem
import com.nordemex.sipservice.externalaccess.SipRegistrationException
import androidx.lifecycle.MutableLiveData
import java.util.Date
import java.util.HashMap

/**
 * Call service implementation
 */
class CallServiceImpl(private val appContext: Context) : CallController {

    /**
     * Resolves phone numbers to contact names; callers fall back to the name they already have
     * when no contact matches.
     */
    private val contactResolver = LocalContactService(appContext)


    /**
     * Per-member video flags; a feed counts as shown only when both `videoState` and
     * `localVideoState` are ON.
     */
    data class RemoteMemberVideoState(
        var videoState: CallMemberVideoState,
        var localVideoState: CallMemberVideoState,
        var memberUUID: String,
    )

    /**
     * `videoIsOn` is true when posted by `joinRoomAs` and false when posted by `addParticipant`.
     */
    data class MemberVideoEvent(var memberUUID: String, var roomId: String, var videoIsOn: Boolean)

    override fun isInCall(): Boolean {
        // Reports the flag set by `setLocalVideo`, not the contents of the call list.
        return videoEnabled
    }

    override fun joinRoom(uuid: String, feedId: String, roomId: String) {
        // Drops the member's entry entirely, so later `isParticipant` and `isFeedVisible` calls
        // for it fall back to their not-found default of true.
        remoteMemberStates.firstOrNull {
            it.memberUUID == uuid
        }?.also {
            remoteMemberStates.remove(it)
        }
    }

    override fun joinRoomAs(uuid: String, feedId: String, roomId: String, display: String) {
        // `postValue` lets this run off the main thread; observers receive the event later on the
        // main thread.
        videoEventLiveData.postValue(OneTimeEvent(MemberVideoEvent(uuid, roomId, true)))

        // `addParticipant` counts these join times to decide whether the room has emptied.
        this.memberJoinTimes[uuid] = Date()
        this.emptyRoomLiveData.postValue(OneTimeEvent(false))

        // A rejoining member keeps its entry and its `localVideoState`, with only remote video
        // switched ON; a new member starts with both flags ON.
        remoteMemberStates.firstOrNull {
            it.memberUUID == uuid
        }.let {
            if (it != null) {
                it.videoState = CallMemberVideoState.ON
                it.memberUUID = uuid
            } else {
                remoteMemberStates.add(
                    RemoteMemberVideoState(
                        CallMemberVideoState.ON,
                        CallMemberVideoState.ON,
                        uuid
                    )
                )
            }
        }
    }

    /**
     * Declared `var` because `addParticipant` swaps in a new instance after announcing an empty
     * room; `observeBooleanResult` returns whichever instance is current when it is called.
     */
    private var emptyRoomLiveData: MutableLiveData<OneTimeEvent<Boolean>> =
        MutableLiveData<OneTimeEvent<Boolean>>()

    override fun observeBooleanResult(): LiveData<OneTimeEvent<Boolean>> {
        return emptyRoomLiveData
    }


    override fun isParticipant(uuid: String): Boolean {
        // An unknown member yields true; a known one reports only its `localVideoState`.
        return remoteMemberStates.firstOrNull { it.memberUUID == uuid }?.let {
            // diagnostic text, not logged
            "getRemoteLocalVideoState: member $uuid found, current local video state is: ${it.localVideoState}"
            it.localVideoState == CallMemberVideoState.ON
        } ?: true
    }

    //  - CallController overrides
    override fun startOutgoingCall(
        callee: String,
        number: String,
        callId: String,
        callLabel: String
    ) {
        // Starts as DIALING with start time 0; `markCallActive` sets the real start time once the
        // call is activated.
        val activeCall = CallItem(callId, callLabel, callee, number, CallState.DIALING, 0L)
        addCallToList(activeCall)

        // Runs after the add, so the non-empty check inside always passes here and `CallActivity`
        // is opened.
        clearCallState()
    }

    override fun endCall() {
        // Clears only the entries logged by `logIncomingCall`; the call list is untouched.
        // `setValue` must run on the main thread.
        recentEntries = emptyList()
        recentEntriesLiveData.setValue(recentEntries)
    }

    override fun observeCallState(): LiveData<OneTimeEvent<MemberVideoEvent>> {
        return videoEventLiveData
    }

    override fun onIncomingCall(incomingCall: CallItem) {
        setActiveCall(incomingCall)
    }

    override fun registerCall(callId: String, name: String, number: String) {
        // Every item with the id is updated; an empty name or number leaves the existing value in
        // place.
        calls.forEach {
            if (it.callId == callId) {
                if (name.isNotEmpty()) it.name = name
                if (number.isNotEmpty()) it.number = number
            }
        }
        publishCallList()
    }

    override fun addParticipant(uuid: String, feedId: String, roomId: String) {
        videoEventLiveData.postValue(OneTimeEvent(MemberVideoEvent(uuid, roomId, false)))
        memberJoinTimes.remove(uuid)
        memberJoinTimes.size
        // Example: with two members joined, one leaving leaves the map at size 1 and nothing is
        // posted. When the second leaves, the size is 0, and if local video is off, true is posted
        // and a fresh LiveData replaces the old one.
        if (memberJoinTimes.size == 0 && !videoEnabled) {
            emptyRoomLiveData.postValue(OneTimeEvent(true))
            emptyRoomLiveData = MutableLiveData<OneTimeEvent<Boolean>>()
        }

        // The entry is kept with remote video OFF, so `isFeedVisible` and `isFeedRunning` now
        // return false for this member.
        remoteMemberStates.firstOrNull { it.memberUUID == uuid }?.let {
            it.videoState = CallMemberVideoState.OFF
        }
    }

    override fun isFeedVisible(uuid: String): Boolean {
        // An unknown member counts as visible; a known one needs both remote and local video ON.
        return remoteMemberStates.firstOrNull { it.memberUUID == uuid }
            .let {
                return if (it == null) {
                    true
                } else {
                    // diagnostic text, not logged
                    "getRemoteVideoStateForId: member $uuid found, video state is ${it.videoState}, local video state is ${it.localVideoState}"
                    it.videoState == CallMemberVideoState.ON && it.localVideoState == CallMemberVideoState.ON
                }
            }
    }

    private var videoEnabled = false

    override fun setLocalVideo(enabled: Boolean) {
        videoEnabled = enabled
    }

    override fun observeCallError(): LiveData<Boolean> {
        return callErrorLiveData
    }

    override fun switchCamera() {
        // Empties the call list; `publishCallList` then also clears all member video states, since
        // no calls remain.
        calls = emptyList()
        publishCallList()
    }

    override fun observeParticipants(): LiveData<List<TimedName>> {
        return recentEntriesLiveData
    }

    override fun toggleMute() {
        // Moves every DIALING call to RINGING; calls in other states are left as they are.
        calls.forEach {
            if (it.status == CallState.DIALING) it.status = CallState.RINGING
        }
        publishCallList()
    }

    override fun setMute(muted: Boolean) {
        (appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setMicrophoneMute(muted)
    }

    override fun logIncomingCall(
        name: String,
        timestamp: Long,
        number: String?
    ) {
        val updatedRecentEntries: MutableList<TimedName> = mutableListOf()
        // A contact name found for the number wins over the passed name; with a null number, the
        // passed name is used as is.
        val entryName = if (number != null) {
            contactResolver.findNameByNumber(number) ?: name
        } else {
            name
        }
        // Builds a new list rather than appending in place, so a list already returned by
        // `getParticipants` or held by observers stays unchanged.
        recentEntries.forEach {
            updatedRecentEntries.add(it)
        }
        updatedRecentEntries.add(TimedName(entryName, timestamp))
        recentEntries = updatedRecentEntries
        recentEntriesLiveData.setValue(recentEntries)
    }

    override fun observeRegistrationError(): LiveData<SipRegistrationException?> {
        return registrationErrorLiveData
    }

    override fun observeUnexpectedError(): LiveData<Boolean> {
        return unexpectedErrorLiveData
    }

    override fun getActiveCall(): CallItem? {
        // First call in list order whose status is not HOLD, or null when every call is held or
        // the list is empty.
        return calls.firstOrNull {
            it.status != CallState.HOLD
        }
    }

    private var recentEntries: List<TimedName> = emptyList()

    /**
     * Usually replaced as a whole, but the `CallItem` objects inside are edited in place by the
     * status methods.
     */
    private var calls: List<CallItem> = emptyList()

    private val memberJoinTimes: HashMap<String, Date> = HashMap()

    /**
     * Set by `onIncomingCall`; `markCallActive` moves it into `calls` and then clears this
     * reference.
     */
    private var activeCall: CallItem? = null

    private val remoteMemberStates: ArrayList<RemoteMemberVideoState> = ArrayList()

    data class CallListState(var activeCalls: List<CallItem>)

    val selectedCallLiveData = MutableLiveData<CallItem?>(null)
    private val recentEntriesLiveData = MutableLiveData<List<TimedName>>(emptyList())
    private val callErrorLiveData = MutableLiveData(false)
    private val unexpectedErrorLiveData = MutableLiveData(false)
    private val registrationErrorLiveData = MutableLiveData<SipRegistrationException?>(null)
    private val videoEventLiveData = MutableLiveData<OneTimeEvent<MemberVideoEvent>>()

    fun publishCallList() {
        val mutList = mutableListOf(*calls.toTypedArray())

        remoteMemberStates.size
        // With no calls left, all room-member video state is discarded.
        if (calls.size == 0){
            remoteMemberStates.clear()
        }
        // The posted list is separate, but the `CallItem` objects are shared, so later in-place
        // status edits are visible through it.
        callListLiveData.postValue(CallListState(ArrayList(mutList))) //copy to a new object and publish
        calls = mutList //replace calls with the copied list
    }

    fun addCallToList(call: CallItem) {
        // diagnostic text, not logged
        "addCallToList: $call"
        val tmpCalls: MutableList<CallItem> = mutableListOf()
        var exists = false

        // Example: `calls` [A ACTIVE] plus B gives [A HOLD, B]. Adding another item with A's id
        // then gives [A HOLD, B HOLD], because the existing A is kept untouched and the passed
        // object is dropped.
        calls.forEach { c ->
            if (c.callId != call.callId) {
                c.status = CallState.HOLD
            } else {
                exists = true
            }
            tmpCalls.add(c)
        }
        if (!exists) tmpCalls.add(call)

        calls = tmpCalls

        publishCallList()
    }

    fun setActiveCall(callItem: CallItem?) {
        callItem?.let {
            val name = it.name
            // A null item skips the lookup and clears the selection.
            it.name = contactResolver.findNameByNumber(it.number) ?: name
        }
        // Observers get the change later, but `activeCall` is set at once, so `getCurrentCall`
        // sees it first.
        selectedCallLiveData.postValue(callItem)
        activeCall = callItem
    }

    override fun markCallHeld(callID: String) {
        calls.forEach {
            // Only an ACTIVE call with the id goes to HOLD; a call with the id in any other state
            // is left unchanged.
            if (it.status == CallState.ACTIVE && it.callId == callID) {
                it.status = CallState.HOLD
            }
        }
        publishCallList()
    }

    override fun clearUnexpectedError() {
        unexpectedErrorLiveData.postValue(false)
    }

    override fun stopRinging() {
        hangupLiveData.postValue(true)
    }

    override fun reportError(errorType: CallErrorType) {
        callErrorLiveData.postValue(true)
        // Tags the first non-held call; `clearCallErrors` later removes every call whose
        // `errorType` is not NONE.
        getActiveCall()?.errorType = errorType
    }


    override fun showCallScreen() {
        activityLaunchLiveData.postValue(false)
        hangupLiveData.postValue(false)
    }


    override fun clearCallErrors() {
        callErrorLiveData.postValue(false)
        removeFailedCalls()
    }

    override fun removeFailedCalls() {
        // `forEach` walks the list read at its start; `removeCall` swaps in a new list, so
        // iteration continues over the old one without skipping items.
        calls.forEach {
            if (it.errorType != CallErrorType.NONE) {
                removeCall(it.callId)
            }
        }
    }

    override fun resumeCall() {
        setActiveCall(null)
    }

    override fun getParticipants(): List<TimedName> {
        return recentEntries
    }

    override fun observeCallEvents(): LiveData<CallListState> {
        return callListLiveData
    }

    override fun unmuteMicrophone() {
        // `CallActivity` is brought to the front only while at least one call exists.
        if (calls.isNotEmpty()) {
            Intent(appContext, CallActivity::class.java)
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                }.also {
                    appContext.startActivity(it)
                }
        }
    }

    override fun shutdown() {
        activityLaunchLiveData.postValue(true)
    }

    override fun handleException(exception: java.lang.Exception) {
        Log.e("CallServiceImpl", "callExceptionOccurred: $exception")
        if (exception is SipRegistrationException) {
            // `setValue` delivers the exception at once and requires the main thread; the queued
            // `postValue(null)` resets it afterwards.
            registrationErrorLiveData.setValue(exception)
            registrationErrorLiveData.postValue(null)
        } else {
            Log.e("CallServiceImpl", "unexpectedError")
            // Any other exception raises the unexpected-error flag, which stays true until
            // `clearUnexpectedError`.
            unexpectedErrorLiveData.postValue(true)
        }
    }

    override fun clearCallState() {
        if (calls.isNotEmpty()) {
            Intent(appContext, CallActivity::class.java)
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // `CLEAR_TOP` finishes activities above an existing `CallActivity` in its
                    // task, unlike the `BROUGHT_TO_FRONT` launch in `unmuteMicrophone`.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }.also {
                    appContext.startActivity(it)
                }
        }
    }

    override fun removeCall(callId: String) {
        // An absent id still republishes the unchanged list.
        val newCalls: MutableList<CallItem> = mutableListOf()

        calls.forEach {
            if (it.callId != callId) {
                newCalls.add(it)
            }
        }
        calls = newCalls
        publishCallList()
    }

    override fun markCallActive(callID: String) {

        val holdState = CallState.HOLD

        // With a stored incoming call, `callID` is not consulted. That call gets its start time,
        // becomes ACTIVE and is merged into the list with others set to HOLD; then the selection
        // is cleared and `CallActivity` is brought forward.
        if (activeCall != null) {
            activeCall!!.startTime = SystemClock.elapsedRealtime()
            activeCall?.status = CallState.ACTIVE
            activeCall?.let { addCallToList(it) }
            setActiveCall(null)
            unmuteMicrophone()
        } else {
            // Otherwise the call with the id is activated. From RINGING or DIALING its start time
            // is reset to now; from HOLD the earlier start time is kept, so elapsed duration
            // continues.
            calls.forEach {
                if ((it.status == CallState.RINGING || it.status == CallState.DIALING) && callID == it.callId) {
                    it.status = CallState.ACTIVE
                    if (it.status != holdState) it.startTime = SystemClock.elapsedRealtime()
                } else if (it.status == holdState && callID == it.callId) {
                    it.status = CallState.ACTIVE
                }
            }
        }

        publishCallList()
    }

    override fun observeCurrentCall(): LiveData<CallItem?> {
        return selectedCallLiveData
    }

    override fun getCallIntent(): Intent {
        return Intent(appContext, CallActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            // Assigns the flags outright, replacing any others, whereas the launch methods add
            // flags.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    override fun getCurrentCall(): CallItem? {
        return activeCall
    }

    override fun getIncomingCalls(): List<CallItem> {
        // Returns every call regardless of status.
        return calls
    }

    override fun getCalls(): List<CallItem> {
        val retCalls: MutableList<CallItem> = mutableListOf()

        calls.forEach {
            // Only calls on HOLD go into the fresh list that is returned.
            if (it.status == CallState.HOLD) retCalls.add(it)
        }

        return retCalls
    }

    override fun refreshCallState() {
        Log.e("CallServiceImpl", "unexpectedError")
        unexpectedErrorLiveData.postValue(true)
    }

    private val activityLaunchLiveData = MutableLiveData<Boolean>(false)
    private val hangupLiveData = MutableLiveData<Boolean>(false)

    override fun observeCallList(): Observer<CallItem?> {
        // The returned Observer opens `IncomingCallActivity` for each non-null item while the
        // application is not in the background; it acts only once a caller attaches it to a
        // LiveData.
        return Observer<CallItem?> { callItem ->
            if (callItem != null) {
                if (!ElnezoApplication.inBackground) {
                    Intent(appContext, IncomingCallActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.also {
                        appContext.startActivity(it)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Lives in the companion object, so every instance posts to and exposes the same call-list
         * LiveData.
         */
        val callListLiveData = MutableLiveData(CallListState(emptyList()))
    }

    override fun isFeedRunning(uuid: String): Boolean {
        // Same test as `isFeedVisible`, except that an unknown member yields false.
        return remoteMemberStates.firstOrNull { it.memberUUID == uuid }
            .let {
                if (it == null) {
                    false
                } else {
                    it.videoState == CallMemberVideoState.ON && it.localVideoState == CallMemberVideoState.ON
                }
            }
    }

}
