/*
 * Runs a PJSIP softphone stack inside an Android service that is driven entirely by start intents.
 * onStartCommand queues each request with post and dispatches on the intent action to a handler.
 * The handler reads extras, finds the account in the process-wide activeSipAccounts map and the
 * call through findCall, and reports results through broadcastEmitter. The stack starts lazily in
 * initPjsip when an account is added or codecs are queried, stops in stopPjsip, and pjsipStarted
 * guards both. Account data is saved as JSON in shared preferences so onCreate can rebuild
 * configuredAccounts and register them again.
 */
package com.nordemex.sipservice.internal.pjsip

import android.app.Notification
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.IBinder
import android.util.Log
import app.phonebook.AppUtils
import app.sip.base.SipAccountCredentials
import app.sip.CallData
import app.sip.SipEventSender
import app.sip.WorkerService
import app.sip.call.CallNotificationBuilder
import app.sip.call.CodecPriorityListToken
import app.sip.call.IpChangeNetworkCallback
import app.sip.call.PJSipAccount
import app.sip.call.PJSipAccountListToken
import app.sip.call.PJSipLogWriter
import app.sip.call.SipCall
import app.sip.videoroom.state.VideoRoomUtils
import app.sip.broadcast.BroadcastActions
import com.google.gson.Gson
import com.nordemex.sipservice.externalaccess.NotificationInformation
import com.nordemex.sipservice.externalaccess.SipCallData
import com.nordemex.sipservice.internal.videoroom.TemporaryRoomInformation
import com.nordemex.sipservice.shared.BroadcastAction
import com.nordemex.sipservice.shared.SipCallState
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import org.pjsip.pjsua2.AudDevManager
import org.pjsip.pjsua2.Buddy
import org.pjsip.pjsua2.BuddyConfig
import org.pjsip.pjsua2.CallOpParam
import org.pjsip.pjsua2.Endpoint
import org.pjsip.pjsua2.EpConfig
import org.pjsip.pjsua2.IpChangeParam
import org.pjsip.pjsua2.LogConfig
import org.pjsip.pjsua2.SendInstantMessageParam
import org.pjsip.pjsua2.SipHeader
import org.pjsip.pjsua2.TransportConfig
import org.pjsip.pjsua2.pjsip_transport_type_e

/**
 * Binding is not offered, so every operation arrives as an intent action and runs inside a posted
 * block after onStartCommand has already returned.
 */
class SipService : WorkerService() {

    /**
     * Set true only at the end of a successful initPjsip, and false in stopPjsip or when init
     * fails; it is volatile because onStartCommand reads it on the calling thread before it posts
     * work.
     */
    @Volatile
    var pjsipStarted = false

    /**
     * Millisecond timestamp taken when the stack starts; reregisterAccounts skips refreshing until
     * more than 2000 ms have passed since it.
     */
    @Volatile
    var lastRegistrationTime: Long = 0L

    @Volatile
    private var logWriter: PJSipLogWriter? = null

    @Volatile
    private var logConfig: LogConfig? = null

    /**
     * Set by startForegroundMode; while it is null, updateForegroundNotification leaves foreground
     * mode instead of building a notification.
     */
    private var notificationInformation: NotificationInformation? = null

    /**
     * Accounts saved under PJSipService_accounts. This list, not activeSipAccounts, is what
     * addConfiguredAccounts replays and what saveAccounts writes, so a change to one usually needs
     * the other.
     */
    private var configuredAccounts: MutableList<PJSipAccountData> = mutableListOf()

    /**
     * Filled by initPjsip with the app version and handed to the endpoint config.
     */
    private var userAgent = ""

    /**
     * Registered in onCreate and unregistered in onDestroy; it is given this service so it can
     * reach the service when the network changes.
     */
    private val networkCallback = IpChangeNetworkCallback(this)

    /**
     * Assigned inside the first posted block of onCreate; every handler that touches preferences
     * relies on that block having run first, or the lateinit access throws.
     */
    internal lateinit var sharedPreferencesManager: PJSipServiceSharedPreferencesManager

    /**
     * Also assigned in the onCreate block; apart from its typed send methods, its context is used
     * to send raw broadcasts for codec and video-room events.
     */
    lateinit var broadcastEmitter: SipEventSender
        private set

    /**
     * Null until initPjsip creates it and null again after stopPjsip, so any endpoint!! access
     * needs the stack to be started.
     */
    var endpoint: Endpoint? = null
        private set

    /**
     * Fallback status code, reported by broadcastCallDisconnected and by getCallStatus when the
     * call info cannot be read.
     */
    var lastStatusCode: Int = 0
        private set

    override fun onCreate() {
        super.onCreate()

        // All setup runs in a posted block, so the preference manager, the emitter and the account
        // list are ready only once this block has run.
        post {
            val manager = PJSipServiceSharedPreferencesManager.getInstance(applicationContext)

            // Move the preferences to an unencrypted file once
            val isDone = manager.prefs.getBoolean("migration_to_unencrypted_file_done", false)
            // The migration runs once; the flag is written only after migrateUnencryptedPrefs
            // returns, so a crash inside it makes the next start try again.
            if (!isDone) {
                manager.migrateUnencryptedPrefs("PJSipService_prefs")
                manager.prefs.edit().putBoolean("migration_to_unencrypted_file_done", true).apply()
            }
            sharedPreferencesManager = manager

            try {
                // The shared C++ runtime is loaded before pjsua2, whose native code links against
                // it.
                System.loadLibrary("c++_shared")
                System.loadLibrary("pjsua2")
            } catch (error: UnsatisfiedLinkError) {
                Log.e("PJSipService", "Error while loading PJSIP pjsua2 native library", error)
                // Without the native library the service cannot work
                throw RuntimeException(error)
            }

            logWriter = PJSipLogWriter()
            logConfig = LogConfig()

            broadcastEmitter = SipEventSender(this)
            // getString falls back to an empty string, which is read as no stored accounts instead
            // of being parsed.
            val accounts = sharedPreferencesManager.prefs.getString("PJSipService_accounts", "")!!
            configuredAccounts = if (accounts.isEmpty()) {
                ArrayList()
            } else {
                // The list type comes from PJSipAccountListToken so Gson can rebuild the generic
                // list of PJSipAccountData.
                val listType = PJSipAccountListToken().type
                Gson().fromJson(accounts, listType)
            }

            // With at least one stored account this starts the stack through addAccount; with
            // none, the stack stays down.
            addConfiguredAccounts(false)

            (applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).registerNetworkCallback(
                NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                    .build(),
                networkCallback,
            )
        }
    }

    /**
     * stopPjsip and the callback removal are queued with post like every other stack operation
     * instead of running directly here.
     */
    override fun onDestroy() {
        post {
            stopPjsip()
            (applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
        }
        super.onDestroy()
    }

    /**
     * Only posted blocks do work here, and the return value is given at once, before any action
     * has been handled.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Whenever the service is started while the stack is down, re-register the stored accounts
        if (!pjsipStarted) {
            // This block is posted before the action block, so a request that arrives while the
            // stack is down comes after a re-add of the stored accounts.
            post {
                reregisterAccounts(false)
            }
        }

        post {
            // A null intent, or one without an action, does nothing beyond the possible
            // re-registration above.
            intent ?: return@post
            val action = intent.action ?: return@post

            try {
                // Each action string maps to one handler; an unknown action is only logged and
                // still reaches the empty-account check below.
                when (action) {
                    "changeIp" -> handleIpChange()
                    "makeCall" -> makeCall(intent)
                    "hangUpCall" -> hangUpCall(intent)
                    "hangUpCalls" -> hangUpCalls(intent)
                    "holdCalls" -> holdCalls(intent)
                    "acceptIncomingCall" -> acceptIncomingCall(intent)
                    "declineIncomingCall" -> declineIncomingCall(intent)
                    "callSetMute" -> setCallMute(intent)
                    "callToggleHold" -> toggleCallHold(intent)
                    "callToggleMute" -> toggleCallMute(intent)
                    "callTransfer" -> transferCall(intent)
                    "callTransferToVoicemail" -> transferCallToVoicemail(intent)
                    "callSetHold" -> setCallHold(intent)
                    "callSetSpeakermode" -> setCallSpeakermode(intent)
                    "sendDtmf" -> sendDtmf(intent)
                    "refreshRegistration" -> refreshRegistration(intent)
                    "getRegistrationStatus" -> getRegistrationStatus(intent)
                    "getCallStatus" -> getCallStatus(intent)
                    "startForegroundMode" -> startForegroundMode(intent)
                    "setDND" -> setDND(intent)
                    "setCallWaiting" -> setCallWaiting(intent)
                    "setDeclineAll" -> setDeclineAll(intent)
                    "setOutgoingC2D" -> setOutgoingC2D(intent)
                    "stopForegroundMode" -> stopForegroundMode()
                    "setTrunksCount" -> setTrunksCount(intent)
                    "startService" -> reregisterAccounts(intent.getBooleanExtra("startedThroughPushInvite", false))
                    "stopService" -> stopService()
                    "codecPriorities" -> getCodecPriorities()
                    "setCodecPriorities" -> setCodecPriorities(intent)
                    "attendedCallTransfer" -> attendedCallTransfer(intent)
                    "enableVideoForCall" -> enableVideoForCall(intent)
                    "createVideoRoom" -> createVideoRoom(intent)
                    "restartSipStack" -> restartSipStack()
                    "removeAccount" -> removeAccount(intent)
                    "updateNotification" -> updateNotification(intent)
                    "setAccount" -> setAccount(intent)
                    else -> Log.w("PJSipService", "action=$action is not valid, pls refer to documentation")
                }

                // After the action, a service with no configured accounts stops itself unless the
                // action is one of the listed settings, stack or notification actions. For
                // example, makeCall with an empty list runs its handler and then calls stopSelf,
                // while setDND does not stop the service.
                if (configuredAccounts.isEmpty() &&
                    action !in
                    listOf(
                        "setCallWaiting",
                        "setDND",
                        "setOutgoingC2D",
                        "restartSipStack",
                        "changeIp",
                        "startForegroundMode",
                        "updateNotification",
                        "stopForegroundMode",
                        "startService",
                    )
                ) {
                    stopSelf()
                    return@post
                }
            } catch (e: Exception) {
                // Any exception from a handler ends here, including a failed null assertion on a
                // missing extra, and the stopSelf check is then skipped for that request.
                Log.e("PJSipService", "Error while handling sip-service request: $e")
            }
        }

        // START_NOT_STICKY means the system does not recreate the service on its own after killing
        // it; it comes back only through new start intents.
        return START_NOT_STICKY
    }

    /**
     * Callers talk to the service only through start intents, never through a binder.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Synchronized access to the audio device manager; it throws while the stack is down, because
     * endpoint is null then.
     */
    @Synchronized
    fun getAudDevManager(): AudDevManager {
        return endpoint!!.audDevManager()
    }

    // Creates the PJSIP account for the given account data, or only updates its registration if it is unchanged
    fun addAccount(userAccount: PJSipAccountData, startedThroughPushInvite: Boolean) {
        // Accounts are keyed by their id URI, the same key that every activeSipAccounts lookup
        // uses.
        val accountId: String = userAccount.getIdUri()
        val savedAccount = activeSipAccounts[accountId]

        // The stored account is reused only when it is valid and its data equals the new data;
        // then only its registration is refreshed, passing on whether a push invite started the
        // service.
        if (savedAccount?.isValid == true && userAccount == savedAccount.accountData) {
            savedAccount.updateRegistration(true, startedThroughPushInvite)
        } else {
            if (activeSipAccounts.containsKey(accountId) && savedAccount != null) {
                // The account data has changed, so the existing account is replaced
                savedAccount.delete()
            }

            // initPjsip returns at once when the stack is already up, so a second account does not
            // create a second endpoint.
            initPjsip()

            val sipAccount = PJSipAccount(this, userAccount)

            // The account is created from the config built from its own data, then flagged as
            // registering and tagged with the push origin before it is stored in the shared map.
            sipAccount.create(sipAccount.accountData.getAccountConfig())
            sipAccount.registering = true
            sipAccount.startedByPush = startedThroughPushInvite
            activeSipAccounts[accountId] = sipAccount
        }
    }

    fun addConfiguredAccounts(startedThroughPushInvite: Boolean) {
        // An empty list returns before anything else, so the stack is not started for a service
        // without accounts.
        if (configuredAccounts.isEmpty()) {
            return
        }

        for (account in configuredAccounts) {
            try {
                // A failure on one account is logged with getIdUri(false) and the loop goes on
                // with the rest.
                addAccount(account, startedThroughPushInvite)
            } catch (e: Exception) {
                Log.e("PJSipService", "Error while adding ${account.getIdUri(false)}")
            }
        }
    }

    private fun handleIpChange() {
        // Only the first account with active calls is examined, because the loop breaks after it.
        // The IP change reaches PJSIP only if none of that account's calls is in state 1, 3 or 4.
        // For example, a single call in state 5 triggers it, any call in state 3 blocks it, and no
        // account with calls means nothing is done.
        var shouldChangeIp = false
        for (account in activeSipAccounts.values) {
            if (account.hasActiveCalls) {
                shouldChangeIp = true
                for (call in account.activeCalls) {
                    val callState = call.value.callState
                    if (callState == 3 || callState == 4 || callState == 1) {
                        shouldChangeIp = false
                    }
                }
                break
            }
        }

        if (shouldChangeIp) {
            // The param is released right after handleIpChange; if that call throws, the catch
            // path logs and skips the delete.
            val param = IpChangeParam()
            try {
                endpoint?.handleIpChange(param)
                param.delete()
            } catch (e: Exception) {
                Log.e("PJSipService", "Error while handling ip change")
            }
        }
    }

    private fun makeCall(intent: Intent) {
        // With the decline-all preference set, outgoing calls are refused before any extras are
        // read, and no broadcast is sent.
        if (isDeclineAllEnabled()) {
            Log.w("PJSipService", "Sip service declines all calls (no mobility option)")
            return
        }

        val accountID = intent.getStringExtra("accountID")!!
        val contactName = intent.getStringExtra("name")
        val numberToDial = intent.getStringExtra("number")!!
        val overriddenName = intent.getStringExtra("overriddenName")
        val conferenceNd = intent.getStringExtra("conferenceND")
        val conferenceNh = intent.getStringExtra("conferenceNH")

        try {
            val callData = CallData(numberToDial, overriddenName, conferenceNd, conferenceNh)

            // An unknown account id gives null here, which is turned into an exception below so
            // the caller gets sendException instead of silence.
            val makeCallResponse = activeSipAccounts[accountID]?.makeCall(callData)

            if (makeCallResponse != null) {
                // The outgoing-call broadcast carries the new call's id string and label, and
                // later requests must send that id back as callId.
                broadcastEmitter.sendOutgoingCall(
                    SipCallData(accountID, makeCallResponse.info.callIdString, makeCallResponse.callLabel),
                    contactName,
                    numberToDial,
                )
            } else {
                throw Exception("call does not exist")
            }
        } catch (error: Exception) {
            Log.e("PJSipService", "Error while making outgoing call", error)
            broadcastEmitter.sendException(error)
        }
    }

    private fun transferCall(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        val callId = intent.getStringExtra("callId")!!
        val numberToDial = intent.getStringExtra("number")!!

        try {
            // Both a call that cannot be found and a failed transfer are reported as a disconnect
            // of that id, so the caller always receives a final state for the id it sent.
            val call = findCall(accountID, callId)
            if (call == null) {
                broadcastCallDisconnected(accountID, callId)
                return
            }
            call.transferCall(numberToDial)
        } catch (error: Exception) {
            Log.e("PJSipService", "Error while transferring call to $numberToDial", error)
            broadcastCallDisconnected(accountID, callId)
        }
    }

    private fun transferCallToVoicemail(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        val callId = intent.getStringExtra("callId")!!
        val voicemailNumber = intent.getStringExtra("voicemailNumber")!!

        try {
            // Same pattern as transferCall, but the target is the voicemail number from the
            // intent.
            val call = findCall(accountID, callId)
            if (call == null) {
                broadcastCallDisconnected(accountID, callId)
                return
            }
            call.transferCallToVoicemail(voicemailNumber)
        } catch (error: Exception) {
            Log.e("PJSipService", "Error while transferring call to $voicemailNumber", error)
            broadcastCallDisconnected(accountID, callId)
        }
    }

    private fun hangUpCalls(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!

        // No account, or an account with no active call ids, ends the request with no broadcast.
        val ids = activeSipAccounts[accountID]?.getActiveCallIds() ?: return
        if (ids.isEmpty()) return
        val calls = mutableListOf<SipCall>()
        // Calls are gathered first and hung up afterwards; an id with no matching call is reported
        // disconnected at once.
        for (id in ids) {
            val sipCall = findCall(accountID, id)
            if (sipCall == null) {
                broadcastCallDisconnected(accountID, id)
                continue
            }
            calls.add(sipCall)
        }
        calls.forEach {
            // Each hang-up has its own try, so one failing call does not stop the others, and the
            // failing call is reported disconnected under its own id.
            try {
                it.hangUpCall()
            } catch (error: Exception) {
                Log.e("PJSipService", "Error while hanging up active call", error)
                val id = it.info.callIdString
                broadcastCallDisconnected(accountID, id)
            }
        }
    }

    private fun holdCalls(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        val ids = activeSipAccounts[accountID]?.getActiveCallIds() ?: return
        // Puts every active call of the account on hold. An id without a call ends the whole
        // request after its disconnect is broadcast, and an exception is only logged.
        for (id in ids) {
            try {
                val call = findCall(accountID, id)
                if (call == null) {
                    broadcastCallDisconnected(accountID, id)
                    return
                }
                call.setHeld(true)
            } catch (error: Exception) {
                Log.e("PJSipService", "Error while holding call", error)
            }
        }
    }

    private fun hangUpCall(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        val callId = intent.getStringExtra("callId")!!

        try {
            // As in transferCall, both a missing call and a failed hang-up lead to a disconnect
            // broadcast for the id.
            val call = findCall(accountID, callId)
            if (call == null) {
                broadcastCallDisconnected(accountID, callId)
                return
            }
            call.hangUpCall()
        } catch (error: Exception) {
            Log.e("PJSipService", "Error while hanging up call", error)
            broadcastCallDisconnected(accountID, callId)
        }
    }

    fun broadcastCallDisconnected(accountID: String, callId: String) {
        // Builds a synthetic disconnected state with an empty label, the service-wide
        // lastStatusCode, zero connect time, and neither held nor muted; handlers send it whenever
        // they cannot act on a call.
        broadcastEmitter.sendCallState(SipCallData(accountID, callId, ""), SipCallState.DISCONNECTED, lastStatusCode, 0L, false, false)
    }

    private fun acceptIncomingCall(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        val callId = intent.getStringExtra("callId")!!
        val overriddenName = intent.getStringExtra("overriddenName")

        // The lookup is outside the try, so a missing account or call is reported as disconnected,
        // while a failure while accepting is only logged.
        val call = findCall(accountID, callId)

        if (call == null) {
            broadcastCallDisconnected(accountID, callId)
            return
        }

        try {
            call.acceptIncomingCall()
            // The overriding name is stored only after the answer succeeds, and the call then
            // becomes the account's selected call; if acceptIncomingCall throws, neither happens.
            call.overriddenName = overriddenName
            activeSipAccounts[accountID]?.selectCall(callId)
        } catch (e: Exception) {
            Log.e("PJSipService", "Error while accepting incoming call. AccountID: $accountID, CallID: $callId")
        }
    }

    private fun declineIncomingCall(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        val callId = intent.getStringExtra("callId")!!

        val call = findCall(accountID, callId)

        if (call == null) {
            broadcastCallDisconnected(accountID, callId)
            return
        }

        try {
            // A failure while declining is only logged; no disconnect is broadcast for it.
            call.declineIncomingCall()
        } catch (e: Exception) {
            Log.e("PJSipService", "Error while declining incoming call. AccountID: $accountID, CallID: $callId")
        }
    }

    private fun toggleCallHold(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        val callId = intent.getStringExtra("callId")!!

        val call = findCall(accountID, callId)

        if (call == null) {
            broadcastCallDisconnected(accountID, callId)
            return
        }

        try {
            // Inverts the hold state from the call's current onHold flag.
            if (call.onHold) {
                call.setHeld(false)
            } else {
                call.setHeld(true)
            }
        } catch (e: Exception) {
            Log.e("PJSipService", "Error while toggling hold. AccountID: $accountID, CallID: $callId")
        }
    }

    private fun toggleCallMute(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        val callId = intent.getStringExtra("callId")!!

        val call = findCall(accountID, callId)

        if (call == null) {
            broadcastCallDisconnected(accountID, callId)
            return
        }

        try {
            // Inverts mute from the call's current muted flag.
            if (call.muted) {
                call.setMuted(false)
            } else {
                call.setMuted(true)
            }
        } catch (e: Exception) {
            Log.e("PJSipService", "Error while toggling mute. AccountID: $accountID, CallID: $callId")
        }
    }

    private fun setCallMute(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        val callId = intent.getStringExtra("callId")!!
        // A missing mute extra means unmute.
        val muted = intent.getBooleanExtra("mute", false)

        val call = findCall(accountID, callId)

        if (call == null) {
            broadcastCallDisconnected(accountID, callId)
            return
        }

        try {
            call.setMuted(muted)
        } catch (e: Exception) {
            Log.e("PJSipService", "Error while setting mute. AccountID: $accountID, CallID: $callId")
        }
    }

    private fun setCallSpeakermode(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        val callId = intent.getStringExtra("callId")!!
        val speakermode = intent.getBooleanExtra("speakermode", false)

        val call = findCall(accountID, callId)

        if (call == null) {
            broadcastCallDisconnected(accountID, callId)
            return
        }
    }

    private fun setCallHold(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        val callId = intent.getStringExtra("callId")!!
        // A missing hold extra resumes the call.
        val onHold = intent.getBooleanExtra("hold", false)

        val call = findCall(accountID, callId)

        if (call == null) {
            broadcastCallDisconnected(accountID, callId)
            return
        }

        try {
            call.setHeld(onHold)
        } catch (e: Exception) {
            Log.e("PJSipService", "Error while setting hold. AccountID: $accountID, CallID: $callId")
        }
    }

    private fun setAccount(intent: Intent) {
        // Builds account data from the intent and makes it the only configured account, unless an
        // equal entry is already configured, in which case nothing changes.
        val userAccount = PJSipAccountData()
        userAccount.username = intent.getStringExtra("accountDataUsername")
        userAccount.password = intent.getStringExtra("accountDataPassword")
        userAccount.host = intent.getStringExtra("accountDataHost")
        userAccount.realm = intent.getStringExtra("accountDataHost")
        userAccount.digestRealm = intent.getStringExtra("accountDataDigestRealm")

        // The credentials object is built from the same fields; if any of them is missing, the !!
        // throws and onStartCommand's catch logs it.
        userAccount.sipData = SipAccountCredentials(userAccount.username!!, userAccount.password!!, userAccount.host!!, userAccount.digestRealm!!, userAccount.deviceId!!)

        // Matching uses PJSipAccountData equality, so any changed field makes this count as a new
        // account.
        val indexOfSavedAccount = configuredAccounts.indexOf(userAccount)

        if (indexOfSavedAccount == -1) {
            // `userAccount` was not found in `configuredAccounts`, so it has not been
            // set by us previously. Remove all previously configured accounts.
            val iterator = configuredAccounts.iterator()
            // Accounts are removed through the iterator so the list can shrink inside the loop; an
            // account whose removal throws stays in the list.
            while (iterator.hasNext()) {
                val configuredAccount = iterator.next()
                try {
                    removeAccountById(configuredAccount.getIdUri())
                    iterator.remove()
                } catch (e: Exception) {
                    Log.e("PJSipService", "Error while removing account ${configuredAccount.getIdUri(false)}", e)
                }
            }
            // Saving right after the removals stores the shorter list even if adding the new
            // account fails afterwards.
            saveAccounts()

            try {
                // Codec priorities from the same intent are applied first; setCodecPriorities also
                // starts the stack, so it is already up when addAccount runs.
                setCodecPriorities(intent)
                addAccount(userAccount, false)
                // The account is added to the list and saved only if addAccount did not throw.
                configuredAccounts.add(userAccount)
                saveAccounts()
            } catch (e: Exception) {
                Log.e("PJSipService", "Error while adding ${userAccount.getIdUri(false)}", e)
            }
        }
    }

    fun reregisterAccounts(startedThroughPushInvite: Boolean) {
        // With the stack down, the stored accounts are added again, which starts it; with the
        // stack up, the existing accounts are refreshed instead.
        if (!pjsipStarted) {
            addConfiguredAccounts(startedThroughPushInvite)
        } else {
            for (account in activeSipAccounts) {
                try {
                    // Accounts in an active call are left alone, and refreshes are skipped within
                    // 2000 ms of lastRegistrationTime. For example, a stack started at 10000 ms
                    // skips a request at 11500 ms and refreshes at 12100 ms.
                    if (!account.value.isCallActive && Date().time - lastRegistrationTime > 2000) {
                        account.value.updateRegistration(true, startedThroughPushInvite)
                    }
                } catch (e: Exception) {
                    Log.e("PJSipService", "reregistration failed", e)
                }
            }
        }
    }

    private fun refreshRegistration(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        var rereg = true // Only renew the registration if nothing was changed
        // A missing regExpTimeout extra reads as 0, which leaves the expiry unchanged.
        val refreshRegExpiration = intent.getIntExtra("regExpTimeout", 0)
        val regContactParams = intent.getStringExtra("regContactParams")

        // Unknown accounts are ignored without a broadcast.
        if (activeSipAccounts.isNotEmpty()) {
            if (activeSipAccounts.containsKey(accountID)) {
                try {
                    activeSipAccounts[accountID]?.run {
                        val regExpirationTimeout: Int = refreshRegExpiration

                        // A new expiry, one that is neither 0 nor equal to the stored value, is
                        // written into the account data and turns the plain refresh into a
                        // reconfiguration. For example, 300 against a stored 600 sets 300 and
                        // clears rereg.
                        when (refreshRegExpiration) {
                            0 -> {} // nothing
                            accountData.regExpirationTimeout -> {} // nothing
                            else -> {
                                accountData.regExpirationTimeout = regExpirationTimeout
                                rereg = false
                            }
                        }

                        // New contact parameters are stored, and this account's data becomes the
                        // only entry of configuredAccounts, which is then saved so the change
                        // survives a restart.
                        if (regContactParams != null && regContactParams != accountData.contactUriParams) {
                            accountData.contactUriParams = regContactParams
                            activeSipAccounts[accountID] = this
                            // Save the new configuration of this account as the only configured account
                            configuredAccounts.run {
                                clear()
                                add(accountData as PJSipAccountData)
                            }
                            saveAccounts()
                            rereg = false
                        }

                        // When rereg is true, the registration is renewed as it is. When it is
                        // false, the changed config is applied with modify and the stored expiry
                        // is then set to 100, so a later request with any value other than 0 or
                        // 100 counts as changed.
                        when (rereg) {
                            true -> setRegistration(true)
                            false -> {
                                modify(accountData.getAccountConfig())
                                accountData.regExpirationTimeout = 100
                            }
                        }
                    }
                } catch (error: Exception) {
                    Log.e("PJSipService", "Error while refreshing registration")
                    error.printStackTrace()
                }
            }
        }
    }

    private fun getRegistrationStatus(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!

        // A reply comes from the account's regStatus only when the stack runs and the account
        // exists; a failure while reading it is logged and nothing is sent.
        if (pjsipStarted) {
            val pjsipAccount = activeSipAccounts[accountID]
            if (pjsipAccount != null) {
                try {
                    broadcastEmitter.sendRegistration(accountID, pjsipAccount.info.regStatus)
                    return
                } catch (e: Exception) {
                    Log.e("PJSipService", "Error while getting registration status for $accountID", e)
                    return
                }
            }
        }

        // In every other case, an empty account id with code 400 is broadcast.
        broadcastEmitter.sendRegistration("", 400)
    }

    private fun getCallStatus(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        val callId = intent.getStringExtra("callId")!!

        val call = findCall(accountID, callId)

        if (call == null) {
            broadcastCallDisconnected(accountID, callId)
            return
        }

        // This local copy shadows the field and starts at the service-wide code, so a failed read
        // of call.info still gives a value.
        var lastStatusCode = this.lastStatusCode

        try {
            lastStatusCode = call.info.lastStatusCode
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // States that BroadcastActions cannot map give null, and then no reply is sent.
        val callState = BroadcastActions.getSipCallState(call.callState, false)

        if (callState == null) {
            return
        }

        // Unlike the synthetic disconnect, this reply carries the call's label, connect time and
        // current hold and mute flags.
        broadcastEmitter.sendCallState(
            SipCallData(accountID, callId, call.callLabel),
            callState,
            lastStatusCode,
            call.connectTimeMillis,
            call.onHold,
            call.muted,
        )
    }

    private fun sendDtmf(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        val callId = intent.getStringExtra("callId")!!
        // dtmf is optional in the intent and is passed to dialDtmf as read.
        val dtmf = intent.getStringExtra("dtmf")

        val call = findCall(accountID, callId)

        if (call == null) {
            broadcastCallDisconnected(accountID, callId)
            return
        }

        try {
            call.dialDtmf(dtmf)
        } catch (e: Exception) {
            Log.e("PJSipService", "Error while dialing dtmf: $dtmf. AccountID: $accountID, CallID: $callId")
        }
    }

    private fun removeAccount(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!

        val iterator = configuredAccounts.iterator()
        // Only the first configured account whose id URI equals accountID is handled. The stack
        // account is removed first, and the list entry is dropped and saved only if that removal
        // succeeds.
        while (iterator.hasNext()) {
            val userAccount = iterator.next()
            if (userAccount.getIdUri().equals(accountID)) {
                try {
                    removeAccountById(accountID)
                    iterator.remove()
                    saveAccounts()
                } catch (e: Exception) {
                    Log.e("PJSipService", "Error while removing account $accountID", e)
                }
                break
            }
        }
    }

    private fun setDeclineAll(intent: Intent) {
        val declineAll = intent.getBooleanExtra("declineAll", false)
        // Stored under PJSipService_decline_all_pref and read back by isDeclineAllEnabled, which
        // makeCall checks.
        sharedPreferencesManager.prefs.edit().putBoolean("PJSipService_decline_all_pref", declineAll)
            .apply()
    }

    fun isDeclineAllEnabled(): Boolean {
        // Defaults to false when the preference was never written.
        return sharedPreferencesManager.prefs.getBoolean("PJSipService_decline_all_pref", false)
    }

    private fun setOutgoingC2D(intent: Intent) {
        val c2d = intent.getBooleanExtra("c2d", false)
        // Stores the flag under PJSipService_c2d_pref; a missing extra stores false.
        sharedPreferencesManager.prefs.edit().putBoolean("PJSipService_c2d_pref", c2d).apply()
    }

    private fun setDND(intent: Intent) {
        val dnd = intent.getBooleanExtra("dnd", false)
        // Stores the flag under PJSipService_dnd_pref; a missing extra stores false.
        sharedPreferencesManager.prefs.edit().putBoolean("PJSipService_dnd_pref", dnd).apply()
    }

    private fun setCallWaiting(intent: Intent) {
        val callWaiting = intent.getBooleanExtra("callWaiting", false)
        // Stores the flag under PJSipService_call_waiting_pref; a missing extra stores false.
        sharedPreferencesManager.prefs.edit()
            .putBoolean("PJSipService_call_waiting_pref", callWaiting)
            .apply()
    }

    private fun startForegroundMode(intent: Intent) {
        // The notification information is stored before the account lookup, so an unknown account
        // throws at the !! after notificationInformation is set but before the preference is
        // written.
        val notification = intent.getParcelableExtra<NotificationInformation>("notification")!!
        notificationInformation = notification
        val accountID = intent.getStringExtra("accountID")!!
        val account = activeSipAccounts[accountID]!!

        sharedPreferencesManager.prefs.edit().putBoolean("PJSipService_foregroundmode_pref", true).apply()

        // The preference and the notification information must both be set before this call,
        // because updateForegroundNotification checks both.
        updateForegroundNotification(account)
    }

    fun stopForegroundMode() {
        // Removes the notification and clears the preference, so later updates keep the service in
        // the background until startForegroundMode runs again.
        stopForeground(STOP_FOREGROUND_REMOVE)
        sharedPreferencesManager.prefs.edit().putBoolean("PJSipService_foregroundmode_pref", false)
            .apply()
    }

    fun updateForegroundNotification(account: PJSipAccount) {
        // Leaves foreground mode when there is no notification information, the preference is off,
        // or the account has no active calls; otherwise it picks exactly one notification to show.
        if (notificationInformation == null || !sharedPreferencesManager.prefs.getBoolean("PJSipService_foregroundmode_pref", false) || !account.hasActiveCalls) {
            stopForegroundMode()
            return
        }
        val callNotificationManager = CallNotificationBuilder(applicationContext, notificationInformation!!)
        // When isCallActive is true, the incoming-call builder and id are used, with the optional
        // custom view applied to the normal, big and heads-up layouts.
        if (account.isCallActive) {
            // Incoming
            val notificationId = notificationInformation!!.incomingCallNotificationId
            notificationInformation!!.incomingCallRemoteViews?.also {
                callNotificationManager.incomingCallBuilder
                    .setCustomContentView(it)
                    .setCustomBigContentView(it)
                    .setCustomHeadsUpContentView(it)
            }
            val notification = callNotificationManager.incomingCallBuilder.build()

            // Additionally set the FLAG_INSISTENT and FLAG_ONGOING_EVENT flags
            notification.flags = notification.flags or Notification.FLAG_INSISTENT or Notification.FLAG_ONGOING_EVENT
            startForeground(notificationId, notification)
        } else {
            // Check for active, held, and connecting calls
            val registeredAccount = activeSipAccounts[account.getIdUri()] ?: return
            // The order is the account's activeCallId first, then the first call with role 0 in
            // state 1 or 3, then a hold summary; an account missing from the map leaves the
            // current notification unchanged.
            val activeCallId = registeredAccount.activeCallId
            var connectedCallId: String? = null

            for (call in registeredAccount.activeCalls.values) {
                val callInfo = call.info
                val m1 = callInfo.role == 0
                val m2 = callInfo.state in listOf(1, 3)

                if (m1 && m2) {
                    connectedCallId = call.info.callIdString
                    break
                }
            }

            // Case 1. Active call of the account
            if (activeCallId.isNotEmpty()) {
                startCallNotification(account, activeCallId, callNotificationManager)
                return
            }

            // Case 2. Connected call
            if (!connectedCallId.isNullOrBlank()) {
                startCallNotification(account, connectedCallId!!, callNotificationManager)
                return
            }

            // Case 3. More than one call on hold
            var count = account.activeCalls.size
            // With more than one call, the summary shows the call count and the configured on-hold
            // text; for example, three calls give a count of 3.
            if (count > 1) {
                // Generic "call hold" message
                val notificationId = notificationInformation!!.inCallNotificationId
                val notification = callNotificationManager.buildOnHoldNotification(count, notificationInformation!!.onHoldContentText)
                startForeground(notificationId, notification)
                return
            }

            // Case 4. One call on hold
            val activeCalls = account.getActiveCallIds()
            // With at most one call, the loop shows that call's display name, or its number when
            // the name is empty; every pass uses the same notification id, so only the last call's
            // notification remains.
            for (it in activeCalls) {
                val call = account.getCall(it)!!
                val callName = call.peerInfo.displayName.ifEmpty { call.peerInfo.number }
                val notificationId = notificationInformation!!.inCallNotificationId
                val notification = callNotificationManager.buildOnHoldNotification(count, callName)
                startForeground(notificationId, notification)
            }
        }
    }

    fun startCallNotification(account: PJSipAccount, activeCallId: String, callNotificationManager: CallNotificationBuilder) {
        // Needs the call to exist on the account and notificationInformation to be set; the
        // in-call builder gets the peer's display name, or the number when the name is empty.
        val call = account.getCall(activeCallId)!!
        val callName = call.peerInfo.displayName.ifEmpty { call.peerInfo.number }
        val callNotificationId = notificationInformation!!.inCallNotificationId
        callNotificationManager.inCallBuilder.setContentText(callName)
        val notification = callNotificationManager.inCallBuilder.build()

        // Additionally set the FLAG_INSISTENT and FLAG_ONGOING_EVENT flags
        notification.flags = notification.flags or Notification.FLAG_INSISTENT or Notification.FLAG_ONGOING_EVENT
        startForeground(callNotificationId, notification)
    }

    private fun getCodecPriorities() {
        // The stack is started first so the codec list can be read; if that fails, pjsipStarted
        // stays false and nothing is broadcast.
        initPjsip()
        val codecPriorities: ArrayList<CodecPriority>? = if (!pjsipStarted) {
            Log.e("PJSipService", "Can't get codec priority list! The SIP Stack has not been initialized! Add an account first!")
            null
        } else {
            try {
                val codecsInfoVector2 = endpoint!!.codecEnum2()
                var list: ArrayList<CodecPriority>? = null
                // A null or empty vector leaves list null, which also means no broadcast.
                if (codecsInfoVector2 != null && codecsInfoVector2.size() != 0L) {
                    val length = codecsInfoVector2.size().toInt()
                    list = ArrayList(length)
                    var i = 0
                    while (i < length) {
                        val codecInfo = codecsInfoVector2[i]
                        val codecPriority = CodecPriority(codecInfo.codecId, codecInfo.priority.toInt())
                        // Duplicates are found with CodecPriority equality, so repeated entries
                        // with the same id and priority are kept once.
                        if (!list.contains(codecPriority)) {
                            // ignore duplicates
                            list.add(codecPriority)
                        }
                        // Each native CodecInfo and the vector itself are deleted once copied into
                        // Kotlin objects, which frees their native memory.
                        codecInfo.delete()
                        i++
                    }
                    codecsInfoVector2.delete()
                    // Sorting uses CodecPriority's own ordering.
                    list.sort()
                }
                list
            } catch (error: Exception) {
                Log.e("PJSipService", "Error while getting codec priority list!", error)
                null
            }
        }
        // The list goes out as a raw broadcast through the emitter's context under
        // codecPrioritiesList.
        codecPriorities?.also {
            val intent = Intent()
            intent.action = BroadcastActions.getAction(BroadcastAction.CODEC_PRIORITIES)
            intent.putParcelableArrayListExtra("codecPrioritiesList", it)
            broadcastEmitter.context.sendBroadcast(intent)
        }
    }

    fun setCodecPriorities(intent: Intent) {
        // A missing extra returns with no status sent; past this point the result is always
        // reported through sendCodecPrioritiesStatus.
        val codecPriorities = intent.getParcelableArrayListExtra<CodecPriority>("codecPriorities") ?: return
        initPjsip()
        if (!pjsipStarted) {
            broadcastEmitter.sendCodecPrioritiesStatus(false)
            return
        }
        try {
            for (codecPriority in codecPriorities) {
                endpoint!!.codecSetPriority(codecPriority.codecId, codecPriority.priority.toShort())
            }
            // Saving only after every priority was set lets initPjsip apply the same list the next
            // time the stack starts; a failure midway leaves earlier codecs changed but nothing
            // saved.
            sharedPreferencesManager.prefs.edit().putString("PJSipService_codec_priorities", Gson().toJson(codecPriorities)).apply()
            broadcastEmitter.sendCodecPrioritiesStatus(true)
        } catch (error: Exception) {
            Log.e("PJSipService", "Error while setting codec priorities", error)
            broadcastEmitter.sendCodecPrioritiesStatus(false)
        }
    }

    private fun setTrunksCount(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        // Ignored for unknown accounts; a missing extra sets 2.
        activeSipAccounts[accountID]?.trunksCount = intent.getIntExtra("trunksCount", 2)
    }

    fun removeAccountById(accountID: String) {
        // The account leaves the shared map before its native object is deleted, so lookups stop
        // finding it first.
        val account = activeSipAccounts.remove(accountID)
        if (account == null) {
            Log.e("PJSipService", "No account for ID: $accountID")
            return
        }
        account.delete()
    }

    fun initPjsip() {
        // Does nothing when the stack is already started. Otherwise the endpoint must be created,
        // initialised, given transports and started in that order, and only then are codec
        // priorities set.
        if (pjsipStarted) {
            return
        }
        try {
            endpoint = Endpoint()
            endpoint!!.libCreate()
            val epConfig = EpConfig()
            // The user agent is Softphone-Android/ followed by the app's version name.
            userAgent = "Softphone-Android/${AppUtils.getAppVersionName(applicationContext)}"

            epConfig.uaConfig.userAgent = userAgent
            epConfig.medConfig.hasIoqueue = true

            // Clock rate of 16 kHz for wideband audio
            epConfig.medConfig.clockRate = 16000L
            epConfig.medConfig.quality = 10L
            epConfig.medConfig.ecOptions = 1L
            epConfig.medConfig.ecTailLen = 0L
            epConfig.medConfig.threadCnt = 1L
            epConfig.medConfig.noVad = true

            endpoint!!.libInit(epConfig)
            // One transport each is created for UDP, TCP and TLS, and each has qosType 3.
            val sipTpConfig = TransportConfig()
            sipTpConfig.qosType = 3
            val sipTpConfig2 = TransportConfig()
            sipTpConfig2.qosType = 3
            val sipTpConfig3 = TransportConfig()
            sipTpConfig3.qosType = 3
            endpoint!!.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, sipTpConfig)
            endpoint!!.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TCP, sipTpConfig2)
            endpoint!!.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TLS, sipTpConfig3)
            endpoint!!.libStart()
            // Priorities saved by setCodecPriorities take precedence; the defaults below apply
            // only when nothing was saved.
            val codecPrioritiesJson = sharedPreferencesManager.prefs.getString("PJSipService_codec_priorities", "")!!
            val codecPriorities: ArrayList<CodecPriority>? = if (codecPrioritiesJson.isEmpty()) {
                null
            } else {
                val type = CodecPriorityListToken().type
                Gson().fromJson(codecPrioritiesJson, type)
            }
            if (codecPriorities != null) {
                for (codecPriority in codecPriorities) {
                    endpoint!!.codecSetPriority(codecPriority.codecId, codecPriority.priority.toShort())
                }
            } else {
                // Default codec priorities
                endpoint!!.codecSetPriority("G722/16000", 254.toShort())
                endpoint!!.codecSetPriority("OPUS", 253.toShort())
                endpoint!!.codecSetPriority("PCMA/8000", 252.toShort())
                endpoint!!.codecSetPriority("PCMU/8000", 251.toShort())
            }
            // The flag and timestamp are set only after every step has succeeded;
            // reregisterAccounts measures its 2000 ms gap from this timestamp.
            pjsipStarted = true
            lastRegistrationTime = Date().time
            broadcastEmitter.sendStackStatus(true)
        } catch (error: Exception) {
            Log.e("PJSipService", "Error while starting PJSIP", error)
            pjsipStarted = false
            broadcastEmitter.sendStackStatus(false)
        }
    }

    fun saveAccounts() {
        // Writes the whole configuredAccounts list as JSON under the key that onCreate reads back.
        sharedPreferencesManager.prefs.edit().putString("PJSipService_accounts", Gson().toJson(configuredAccounts)).apply()
    }

    private fun restartSipStack() {
        // Stops the stack and adds the stored accounts again, which restarts it through
        // addAccount.
        stopPjsip()
        addConfiguredAccounts(false)
    }

    private fun stopService() {
        // The stack stays up while any account has an active call; the service itself is not
        // stopped here.
        val hasActiveCalls = activeSipAccounts.values.any { it.hasActiveCalls }
        if (!hasActiveCalls) {
            stopPjsip()
        }
    }

    fun stopPjsip() {
        if (!pjsipStarted) {
            return
        }

        try {
            try {
                // Accounts are unregistered one by one before the library is destroyed, and a
                // failure on one does not stop the others.
                for (account in activeSipAccounts.values) {
                    try {
                        // Unregister the accounts before the library is destroyed
                        account.setRegistration(false)
                    } catch (error: Exception) {
                        Log.e("PJSipService", "Error while deregistration account")
                    }
                }

                // Allow GC to release any references to the Pjsip classes before we destroy the endpoint.
                Runtime.getRuntime().gc()

                // libDestroy is called with 3, and then the endpoint's native object is freed.
                endpoint!!.libDestroy(3)
                endpoint!!.delete()
                endpoint = null
                broadcastEmitter.sendStackStatus(false)
            } catch (error: Exception) {
                Log.e("PJSipService", "Error while stopping PJSIP", error)
            }
        } finally {
            // The finally block always clears the flag and the endpoint, even when destroying
            // failed, so the next initPjsip builds a new endpoint; after a normal stop, endpoint
            // is already null and this delete does nothing.
            endpoint?.delete()
            pjsipStarted = false
            endpoint = null
        }
    }

    private fun createVideoRoom(intent: Intent) {
        val roomId = intent.getStringExtra("videoRoomId")!!
        val pin = intent.getStringExtra("videoPin")!!
        val url = intent.getStringExtra("videoServerUrl")!!
        // A missing timestamp extra reads as -1.
        val timestamp = intent.getIntExtra("videoCreatedTimestamp", -1)
        val accountID = intent.getStringExtra("accountID")!!

        // The room id is used as the call id for the lookup; an unknown account or call makes this
        // do nothing.
        activeSipAccounts[accountID]?.getCall(roomId)?.broadcastCallStats(roomId, pin, url, timestamp)
    }

    private fun attendedCallTransfer(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        val callID = intent.getStringExtra("callId")!!

        try {
            val call1 = findCall(accountID, callID)
            if (call1 == null) {
                broadcastCallDisconnected(accountID, callID)
                return
            }
            // The second call is the account's current activeCallId; a missing account makes the
            // !! throw, which the catch reports as a disconnect of callID.
            val call2 = findCall(accountID, activeSipAccounts[accountID]?.activeCallId!!)

            if (call2 == null) {
                broadcastCallDisconnected(accountID, activeSipAccounts[accountID]?.activeCallId!!)
                return
            }
            // Attended transfer: the first call's peer is asked to set up a call that replaces the
            // second call.
            call1.xferReplaces(call2, CallOpParam())
        } catch (error: Exception) {
            Log.e("PJSipService", "Error while attended transferring call with id $callID", error)
            broadcastCallDisconnected(accountID, callID)
        }
    }

    fun findCall(accountID: String, callId: String): SipCall? {
        // Returns null when either the account or the call is unknown, and almost every handler
        // reports that case as a disconnect.
        return activeSipAccounts[accountID]?.getCall(callId)
    }

    private fun enableVideoForCall(intent: Intent) {
        val accountID = intent.getStringExtra("accountID")!!
        val callId = intent.getStringExtra("callId")!!

        val pjsipAccount = activeSipAccounts[accountID]
        if (pjsipAccount != null) {
            val pjsipCall = pjsipAccount.getCall(callId)
            if (pjsipCall != null) {
                val account = pjsipCall.account
                val callLabel = pjsipCall.callLabel

                // A temporary buddy on the call's own account carries a one-off instant message
                // and is deleted once the message is sent.
                val buddyCfg = BuddyConfig()
                buddyCfg.setUri("sip:video-start@sip.example")

                val bud = Buddy()
                bud.create(account, buddyCfg)

                val sendParam = SendInstantMessageParam()

                sendParam.contentType = "text/plain"
                // The same device id and call label travel both in the plain-text body, written as
                // JSON, and in the X-Softphone-Call-Data header.
                val body =
                    "{\"device_uuid\":\"" + account.getDeviceId() + "\", \"call_label\":\"" + callLabel + "\"}"
                sendParam.content = body

                val hdr = SipHeader()
                hdr.hName = "X-Softphone-Call-Data"
                hdr.hValue = "device_uuid=" + account.getDeviceId() + ";call_label=" + callLabel
                sendParam.txOption.headers.add(hdr)

                bud.sendInstantMessage(sendParam)
                bud.delete()
            }
        }
    }

    private fun updateNotification(intent: Intent) {
        // Puts the service in the foreground with the notification from the intent; a missing
        // notificationId extra falls back to 1234.
        startForeground(
            intent.getIntExtra("notificationId", 1234),
            intent.getParcelableExtra<Notification>("notification"),
        )
    }

    fun setTemporaryRoomInfo(callID: String, server: String, roomId: String, roomPin: String, timestamp: Int) {
        // Creates the room entry for this call if none exists, fills every field, marks it created
        // and makes this call the store's active one; calling again for the same id overwrites the
        // fields.
        val videoRoomStore = VideoRoomUtils.defaultHelper
        if (videoRoomStore.activeVideoRooms[callID] == null) {
            videoRoomStore.activeVideoRooms[callID] = TemporaryRoomInformation()
        }

        videoRoomStore.activeVideoRooms[callID]!!.websocketUrl = server
        videoRoomStore.activeVideoRooms[callID]!!.roomId = roomId
        videoRoomStore.activeVideoRooms[callID]!!.roomPassword = roomPin
        videoRoomStore.activeVideoRooms[callID]!!.timestamp = timestamp
        videoRoomStore.activeVideoRooms[callID]!!.roomIsCreated = true
        videoRoomStore.activeCallId = callID
    }

    fun broadcastVideoRoomCreated(callID: String) {
        // Both video broadcasts go through the emitter's context with the call id under
        // videoRoomId and differ only in their action.
        val intent = Intent()
        intent.action = BroadcastActions.getAction(BroadcastAction.VIDEOROOM_CREATED)
        intent.putExtra("videoRoomId", callID)
        broadcastEmitter.context.sendBroadcast(intent)
    }

    fun broadcastVideoRoomEnabled(callID: String) {
        val intent = Intent()
        intent.action = BroadcastActions.getAction(BroadcastAction.VIDEOROOM_ENABLED)
        intent.putExtra("videoRoomId", callID)
        broadcastEmitter.context.sendBroadcast(intent)
    }

    companion object {
        /**
         * Kept in the companion, so the map is shared by all service instances in the process and
         * outlives a destroyed instance; a concurrent map allows access from different threads.
         */
        val activeSipAccounts = ConcurrentHashMap<String, PJSipAccount>()
    }
}
