/*
 * Subclasses the pjsua2 Account to track one SIP account's registration and its calls, keyed by
 * SIP call-id string. Outgoing calls go through makeCall, which waits for or requests
 * registration, then holds or hangs up the other calls, builds the target URI and marks the new
 * call active through selectCall. PJSIP callbacks drive the rest: onIncomingCall screens a call
 * for do-not-disturb, click-to-dial and busy cases before sending 180 Ringing and broadcasting the
 * caller's identity. onInstantMessage reads a JSON push invite that ties a video room to a call by
 * its label, and onRegState turns registration responses into the registered flag and a broadcast.
 * The registering and registered flags are shared between the setRegistration paths, onRegState
 * and the wait loop in makeCall.
 */
package app.sip.call

import android.util.Log
import app.sip.CallData
import app.sip.videoroom.state.VideoRoomUtils
import com.nordemex.sipservice.externalaccess.SipCallData
import com.nordemex.sipservice.externalaccess.SipCallDiversion
import com.nordemex.sipservice.externalaccess.SipRegistrationException
import com.nordemex.sipservice.internal.pjsip.PJSipAccountData
import com.nordemex.sipservice.internal.pjsip.SipService
import com.nordemex.sipservice.internal.videoroom.TemporaryRoomInformation
import com.nordemex.sipservice.shared.SipCallState
import com.nordemex.sipservice.shared.SipRegistrationState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONObject
import org.pjsip.pjsua2.Account
import org.pjsip.pjsua2.CallOpParam
import org.pjsip.pjsua2.OnIncomingCallParam
import org.pjsip.pjsua2.OnInstantMessageParam
import org.pjsip.pjsua2.OnRegStateParam
import org.pjsip.pjsua2.SipHeader
import org.pjsip.pjsua2.pjsip_inv_state
import org.pjsip.pjsua2.pjsip_role_e
import org.pjsip.pjsua2.pjsip_status_code
import java.net.URLDecoder
import java.util.Date

class PJSipAccount(val sipService : SipService, val accountData : PJSipAccountData) : Account()
{
    companion object

    /**
     * Only the two setRegistration paths and onRegState change this flag. It stays true from a
     * renew request until the next onRegState callback.
     */
    var registering = false
    /**
     * Passed into every SipRegistrationException sent from onRegState. It is set only on renew and
     * is reset after the callback that ends a registering phase.
     */
    var startedByPush = false
    /**
     * Only onRegState writes this flag, and makeCall reads it before every outgoing call.
     */
    var registered = false
    /**
     * Calls are added by both makeCall and onIncomingCall. Incoming calls are added before
     * screening, so declined and busy calls are in the map too.
     */
    val activeCalls = HashMap<String,SipCall>()
    /**
     * An empty string means no call is selected. selectCall sets this value, and
     * disconnectOtherCalls clears it when it holds or hangs up the selected call.
     */
    var activeCallId = ""
    /**
     * Passed as the third argument to every SipUriParser built in onIncomingCall.
     */
    var defaultPolicy : Int = 2
    var trunksCount = 2

    fun makeCall(callData : CallData) : SipCall?
    {
        // The loop only waits while a registration is running and has not succeeded yet. It ends
        // only when registered is true and registering is false. A failed registration clears
        // registering but leaves registered false, so the loop then runs to the timeout.
        if (!registered && registering)
        {
            // wait for the running registration to finish (about 5 seconds at most)
            var loadIdx = 0
            while (!registered || registering) {
                loadIdx++
                Thread.sleep(150)
                // 33 polls of 150 ms each give about 4.95 seconds before the exception.
                if (loadIdx >= 33)
                    throw SipRegistrationException("Got Timeout while waiting to finish registration during call initiation", false)
            }
        }
        else if (!registered)
        {
            // With no registration and none in progress, this requests a new registration but
            // still throws, so the caller has to retry the call.
            sipService.reregisterAccounts(false)
            throw SipRegistrationException("Try to start call while no registration is active and not in progress", false);
        }

        // Passing null affects every existing call: confirmed calls are put on hold and all others
        // are hung up before the new call starts.
        disconnectOtherCalls(null)

        var call = SipCall(this);
        call.displayNameOverride = callData.name

        val prm = CallOpParam()

        // The conference headers are added only as a pair. If only one value is set, neither
        // header is sent.
        if(callData.conferenceSipHeaderND != null && callData.conferenceSipHeaderNH != null)
        {
            val headerXElnezoConfND = SipHeader()
            headerXElnezoConfND.hName = "X-Elnezo-Conf-ND"
            headerXElnezoConfND.hValue = callData.conferenceSipHeaderND
            prm.txOption.headers.add(headerXElnezoConfND)

            val headerXElnezoConfNH = SipHeader()
            headerXElnezoConfNH.hName = "X-Elnezo-Conf-NH"
            headerXElnezoConfNH.hValue = callData.conferenceSipHeaderNH
            prm.txOption.headers.add(headerXElnezoConfNH)
        }

        var startedCall : SipCall? = null
        try {
            // A number that already starts with "sip:" is used unchanged. With realm "*" the
            // number "123" becomes "<sip:123>", and with realm "r" it becomes "<sip:123@r>".
            val target = if (callData.numberToDial.startsWith("sip:")) {
                callData.numberToDial
            } else if ("*" == accountData.realm) {
                "<sip:" + callData.numberToDial + ">"
            } else {
                "<sip:" + callData.numberToDial + "@" + accountData.realm + ">"
            }

            call.makeCall(target, prm);

            //put this call to active list
            activeCalls[call.info.callIdString] = call
            // The call becomes this account's selected call and gets a temporary video room record
            // if it has none.
            selectCall(call.info.callIdString)

            call.getId();
            startedCall = call
        }
        catch(e : Exception)
        {
            // Failures here are logged, not rethrown. A call whose makeCall threw never enters
            // activeCalls.
            Log.e("PJSipAccount","Error while making outgoing call",e);
        }
        // Null means the call failed after the registration checks passed, because registration
        // problems throw instead of returning.
        return startedCall;
    }

    fun getCall(callId : String) : SipCall?
    {
        return activeCalls[callId]
    }

    // API to check currently active calls
    fun getActiveCallIds() : Set<String>
    {
        // This returns the map's live key view, so it reflects calls that are added later.
        return activeCalls.keys
    }

    /**
     * Parses diversion header from the invite request
     */
    private fun parseDiversion(invite : String) : SipCallDiversion?
    {
        if(invite.contains("Diversion:"))
        {
            val diversionValue = mutableListOf<String>()
            invite.lines().forEach {
                // The match is case-sensitive on the trimmed line, so only headers spelled exactly
                // "Diversion:" are picked up.
                if(it.trim().startsWith("Diversion:")) diversionValue.add(it)
            }
            // For example, the line Diversion: "Desk" <sip:1@r>;reason=no-answer;x gives the name
            // Desk and the reason no-answer.
            diversionValue.forEach {

                // Returns on the first Diversion line, so later ones are never read. With no
                // quotes the name is empty; with no "reason=", the reason is the whole line.
                return SipCallDiversion(
                    it.substringAfter("\"", "").substringBefore("\""), //divertedDisplayName
                    it.substringAfter("reason=").substringBefore(";") //reason
                )
            }
        }
        return null
    }

    fun getDeviceId() : String
    {
        // This throws if deviceId is null, and handlePushInvite calls it before matching any call.
        return accountData.deviceId!!
    }

    fun getIdUri(): String {
        return accountData.getIdUri()
    }

    /**
     * True if there is any active call.
     */
    val hasActiveCalls : Boolean get()
    {
        return activeCalls.isNotEmpty()
    }

    /**
     * True if there is any active conversation.
     */
    val isCallActive : Boolean get()
    {
        // True only when some call is an incoming (UAS) call still in the INCOMING or EARLY state,
        // meaning it is ringing and not yet answered. Both pjsua2 role constants for UAS are
        // checked.
        return activeCalls.values.any { call ->
            (call.info.role == pjsip_role_e.PJSIP_ROLE_UAS || call.info.role == pjsip_role_e.PJSIP_UAS_ROLE) && (call.info.state == pjsip_inv_state.PJSIP_INV_STATE_INCOMING || call.info.state == pjsip_inv_state.PJSIP_INV_STATE_EARLY)
        }
    }

    /**
     * Puts confirmed calls other than the callId provided as param on hold and hangs up the remaining ones.
     */
    fun disconnectOtherCalls(callId : Int?)
    {
        activeCalls.values.forEach {
            val id = it.id
            // The comparison uses the pjsua integer id, not the call-id string stored as the map
            // key.
            if (callId == null || id != callId)
            {
                // Only CONFIRMED calls are held and broadcast as HOLD. A call in any other state,
                // such as calling or early, is hung up and broadcast as DISCONNECTED.
                if(it.callState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED)
                {
                    it.setHeld(true)
                    sipService.broadcastEmitter.sendCallState(SipCallData(getIdUri(), it.info.callIdString, it.callLabel), SipCallState.HOLD, it.callState, it.connectTimeMillis, it.onHold, it.muted)
                }
                else
                {
                    it.hangUpCall()
                    sipService.broadcastEmitter.sendCallState(SipCallData(getIdUri(), it.info.callIdString, it.callLabel), SipCallState.DISCONNECTED, it.callState, it.connectTimeMillis, it.onHold, it.muted)
                }
                // Clears the selection when the selected call is held or dropped, so no call is
                // active until selectCall runs again.
                if(it.info.callIdString == activeCallId) activeCallId = ""

            }

        }
    }

    /**
     * Returns the trimmed value of the first header line starting with headerString,
     * URL-decoded if requested.
     */
    private fun _getHeaderValue(message: String, headerString: String, isUrlDecodeEncoded: Boolean): String?
    {
        // Takes the first matching line whose trimmed text starts with headerString. For example,
        // "X-Elnezo-E164: 123" gives "123".
        if(message.contains(headerString))
        {
            val headerValue = message.lines().filter { it.trim().startsWith(headerString)}
            for (value in headerValue)
            {
                val headerValueRaw = value.split(":")
                if (headerValueRaw.size > 1) {
                    val headerValueCompiled = headerValueRaw[1].trim()
                    return if (isUrlDecodeEncoded) {
                        // Decodes escapes and plus signs, so "Front%20Desk" becomes "Front Desk".
                        // Malformed escapes make URLDecoder throw, and the callers in
                        // onIncomingCall catch that.
                        URLDecoder.decode(headerValueCompiled, Charsets.UTF_8.name())
                    } else headerValueCompiled
                }
            }
        }
        return null
    }

    fun selectCall(callId: String)
    {
        // Sets both this account's selection and the shared helper's selection.
        this.activeCallId = callId

        with(VideoRoomUtils.Companion.defaultHelper) {
            activeCallId = callId;

            // A room record is created only for a non-blank id with no existing entry, so
            // selecting a call again keeps its room data. Passing "" clears the selection without
            // creating a room.
            if(activeVideoRooms[callId] == null)
            {
                if (!callId.isBlank()) {
                    activeVideoRooms[callId] = TemporaryRoomInformation(backupServerUrl)
                }
            }
        }
    }

    /**
     * Updates the account registration and remembers whether it was started through a push invite.
     */
    fun updateRegistration(renew: Boolean, startedThroughPushInvite: Boolean)
    {
        // The push flag is only recorded when a registration is being renewed.
        if (renew) {
            startedByPush = startedThroughPushInvite;
        }
        // An unregister request always goes through. A renew request is sent only when no
        // registration is already running, so repeated renews while one is in progress don't start
        // a second one.
        if(!renew || registering != renew)
        {
            registering = renew;
            // Calls the base method directly, which skips the override below that applies the same
            // guard.
            super.setRegistration(renew);
        }
    }

    fun handlePushInvite(msgBody : JSONObject)
    {
        // optString returns "" for a missing key, so missing fields become empty strings rather
        // than errors.
        val videoRoomAlias = msgBody.optString("id")
        val serverAddress = msgBody.optString("server")
        val deviceUuid = msgBody.optString("device_uuid")
        val callLabel = msgBody.optString("call_label")

        // The invite is ignored unless its device_uuid equals this account's deviceId.
        if(getDeviceId() != deviceUuid) return

        var call : SipCall? = null
        // The first call whose label matches receives the video room.
        for (entry in activeCalls)
        {
            if(entry.value.callLabel == callLabel)
            {
                call = entry.value
                break
            }
        }
        if(call != null)
        {
            //broadcast first that a new  temporary video room is going to be created so that ui is prepared
            sipService.broadcastVideoRoomEnabled(call!!.info.callIdString)

            //save the serverAddress and videoRoomAlias
            sipService.setTemporaryRoomInfo(call!!.info.callIdString, serverAddress, videoRoomAlias, "", Date().time.toInt())
            // The enabled broadcast and the room info are always sent. The created broadcast is
            // skipped while the call is on hold.
            if(!call!!.onHold) sipService.broadcastVideoRoomCreated(call!!.info.callIdString)
        }
    }

    override fun onIncomingCall(prm: OnIncomingCallParam)
    {
        var call = SipCall(this, prm.callId)
        activeCalls[call.info.callIdString] = call

        //check if the DND is enabled
        if (sipService.sharedPreferencesManager.prefs.getBoolean("PJSipService_dnd_pref", false) || sipService.isDeclineAllEnabled())
        {
            // With do-not-disturb or decline-all on, the caller is reported as a missed call and
            // then declined. Both steps sit in one try, so a URI parse error skips both the
            // broadcast and the decline.
            try
            {
                var uri = SipUriParser(call.info.remoteUri, null, defaultPolicy)
                sipService.broadcastEmitter.sendMissedCall(uri.displayName, Date().time, uri.userPart)
                call.declineIncomingCall()
            }
            catch(e : Exception)
            {
                Log.e("PJSipAccount","Error while getting missed call info", e);
            }
            return
        }

        //c2d feature
        if (sipService.sharedPreferencesManager.prefs.getBoolean("PJSipService_c2d_pref", false)) {
            // When the click-to-dial preference is on and the header value is exactly "1", the
            // call is answered with 480 Temporarily Unavailable and no missed call is reported.
            val c2dValue = _getHeaderValue(prm.rdata.wholeMsg, "X-Elnezo-C2D:", false)

            if (c2dValue == "1") {
                val callParam = CallOpParam()
                callParam.statusCode = pjsip_status_code.PJSIP_SC_TEMPORARILY_UNAVAILABLE
                try {
                    call.answer(callParam)
                } catch (e: java.lang.Exception) {
                    Log.e("SipCall", "Failed to send temporarily unavailable", e)
                }
                return
            }
        }

        // Counts calls across every active account. Calls in INCOMING or EARLY state go into
        // countConnectedCalls, and calls in any other state go into countTotalCalls.
        var countConnectedCalls = 0
        var countTotalCalls = 0
        SipService.activeSipAccounts.values.forEach {
            it.activeCalls.values.forEach { sipCall ->
                if (sipCall.callState == pjsip_inv_state.PJSIP_INV_STATE_INCOMING || sipCall.callState == pjsip_inv_state.PJSIP_INV_STATE_EARLY) {
                    countConnectedCalls++
                } else {
                    countTotalCalls++
                }
            }
        }

        val isCallWaitingEnabled = sipService.sharedPreferencesManager.prefs.getBoolean("PJSipService_call_waiting_pref", true)
        // The call gets 486 Busy Here when more than one call is ringing or early, or when another
        // call exists and call waiting is off (the preference defaults to on). For example, one
        // confirmed call with call waiting off gives countTotalCalls 1, so the new call is busy.
        if (countConnectedCalls > 1 || (countTotalCalls > 0 && !isCallWaitingEnabled) )
        {
            try
            {
                var uri = SipUriParser(call.info.remoteUri, null, defaultPolicy)
                sipService.broadcastEmitter.sendMissedCall(uri.displayName, Date().time, uri.userPart)
                val callParam = CallOpParam()
                callParam.statusCode = pjsip_status_code.PJSIP_SC_BUSY_HERE
                try {
                    // The inner try means a failed 486 is only logged, after the missed call has
                    // already been broadcast.
                    call.answer(callParam)
                } catch (e: java.lang.Exception) {
                    Log.e("SipCall", "Failed to send busy here", e)
                }
            }
            catch(e : Exception)
            {
                Log.e("PJSipAccount","Error while getting missed call info", e)
            }
            return
        }

        try
        {
            // 180 Ringing is sent before the caller's identity is worked out and broadcast.
            val ringingParam = CallOpParam()
            ringingParam.statusCode = pjsip_status_code.PJSIP_SC_RINGING
            call.answer(ringingParam)

            // The name and number come from the remote URI first, then the phonebook-name header
            // (URL-decoded) and the E164 header replace them when non-empty. If parsing fails,
            // both stay "" and the call is still broadcast.
            var _displayName = ""
            var _encrypterNumber = ""

            try {
                val prmRemoteUri = call.info.remoteUri
                val prmDefaultPolicy = defaultPolicy
                val commenUri = SipUriParser(prmRemoteUri, null, prmDefaultPolicy)

                _displayName = commenUri.displayName
                _encrypterNumber = commenUri.userPart

                _getHeaderValue(prm.rdata.wholeMsg, "X-Elnezo-PHONEBOOKNAME:", true)?.let { if (it.isNotEmpty()) _displayName = it }
                _getHeaderValue(prm.rdata.wholeMsg, "X-Elnezo-E164:", false)?.let { if (it.isNotEmpty()) _encrypterNumber = it }
            } catch (e: Exception) {
                Log.e("PJSipAccount","Error while getting caller info", e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // send the incoming call with account URI, call id and caller identity
            sipService.broadcastEmitter.sendIncomingCall(
                sipCallData = SipCallData(accountData.getIdUri(), call.info.callIdString, call.callLabel),
                displayName = _displayName, number = _encrypterNumber, isDefaultTrunk = _getHeaderValue(prm.rdata.wholeMsg, "X-Elnezo-TRUNKLINE-VIADEFAULT:", false).let { it == null || it == "1" }, trunkLine = _getHeaderValue(prm.rdata.wholeMsg, "X-Elnezo-TRUNKLINE:", false), diversion = parseDiversion(prm.rdata.wholeMsg))

            // The broadcast above sets isDefaultTrunk to true when the TRUNKLINE-VIADEFAULT header
            // is missing or equals "1"; "0" gives false.
            sipService.broadcastEmitter.sendConnectionStartIncoming(_displayName, _encrypterNumber)
        }
        catch(e : Exception) {
            Log.e("PJSipAccount","Error while getting caller info", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Every instant message is treated as a possible push invite. A body that isn't JSON makes
     * JSONObject throw, and the catch below just logs it.
     */
    override fun onInstantMessage(prm: OnInstantMessageParam) {
        super.onInstantMessage(prm)
        try
        {
            val msgBody : String = prm.msgBody
            handlePushInvite(JSONObject(prm.msgBody))
        }
        catch(e : Exception)
        {
            Log.e("PJSipAccount","exception=$e")
        }
    }

    override fun onRegState(prm: OnRegStateParam)
    {
        // All negative codes are treated as -1.
        val code = if(prm.code < 0) -1 else prm.code;
        val wasRegistering = registering;
        val wasRegistered = registered;
        // During a registering phase, a 200 sets registered and a code of 400 or more sends an
        // exception. Other codes, including -1, leave registered unchanged, and the phase always
        // ends here.
        if( wasRegistering)
        {
            if(!wasRegistered && code == 200)
            {
                registered = true;
            }
            //something went wrong
            else if(code >= 400)
            {
                //send exception so ui can handle the registration error
                sipService.broadcastEmitter.sendException(SipRegistrationException("registration was aborted",startedByPush));
            }
            registering = false;
            startedByPush = false;
        }
        else if(code == 200 && prm.expiration == 0L)
        {
            registered = false;
        }
        else if(code != 200)
        {
            // Any other non-200 code outside a registering phase clears registered and reports an
            // error.
            registered = false;

            //send exception so ui can handle the registration error
            sipService.broadcastEmitter.sendException(SipRegistrationException("registration was aborted",startedByPush));
        }

        // This is broadcast after every callback, even when the state hasn't changed. It is sent
        // as the enum ordinal, so the receiver depends on the order of SipRegistrationState.
        var registeredState = if(registered)
        {
            SipRegistrationState.REGISTERED
        }
        else
        {
            SipRegistrationState.NOTREGISTERED
        }

        //send new registration state so that ui is up to date
        sipService.broadcastEmitter.sendRegistration(accountData.getIdUri(), registeredState.ordinal);
    }

    override fun setRegistration(renew: Boolean) {
        // Uses the same guard as updateRegistration, so a renew is ignored while one is already
        // running, but startedByPush is not updated here.
        if(!renew || registering != renew) {
            registering = renew;
            super.setRegistration(renew);
        }
    }
}
