/*
 * Drives SipService under Robolectric by sending commands through the SipModule command object. It
 * then checks two things: the broadcasts the service emits, and the SIP messages the test Endpoint
 * records for the far end. Robolectric only records startService calls, so each command's intent
 * waits in the shadow application until deliver() hands it to onStartCommand. A receiver collects
 * broadcasts into a list. await() pumps the main looper and polls that list, removing each match
 * so that a later wait for the same action finds the next one. Each test registers user 1001
 * first.
 */
package com.nordemex.sipservice.internal.pjsip

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import app.di.SipModule
import app.sip.base.SipAccountCredentials
import app.sip.broadcast.BroadcastActions
import com.nordemex.sipservice.externalaccess.SipCallData
import com.nordemex.sipservice.externalaccess.SipRegistrationException
import com.nordemex.sipservice.shared.BroadcastAction
import com.nordemex.sipservice.shared.BroadcastAction.CALL_STATE
import com.nordemex.sipservice.shared.SipCallState
import com.nordemex.sipservice.shared.SipCallState.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Endpoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

// The SIP service on the pjsua2 stand-in, driven by the app's own commands (SipNotificationHandler).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SipServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val sip = SipModule.provideSipServiceCommand()
    private val account = "sip:1001@pbx.example"
    /**
     * Copy-on-write so that await() can scan and remove entries while the receiver keeps
     * appending.
     */
    private val events = CopyOnWriteArrayList<Intent>()
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) { events += intent }
    }
    private lateinit var service: ServiceController<SipService>
    /**
     * Incremented once per delivered intent, so every startCommand call gets a distinct start id.
     */
    private var startId = 0

    @Before
    fun start() {
        // Clears the Endpoint's state left by the previous test and sets the only credentials the
        // registrar accepts, so register("wrong") is expected to fail.
        Endpoint.resetNetwork()
        Endpoint.addRegistrarUser("1001", "secret")
        // Subscribes to every BroadcastAction. The filter uses the strings from
        // BroadcastActions.getAction, which is also what await() compares against.
        val filter = IntentFilter().apply { BroadcastAction.values().forEach { addAction(BroadcastActions.getAction(it)) } }
        app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        service = Robolectric.buildService(SipService::class.java).create()
        // This is the baseline: silent mode off and auto start on.
        // callsAreRefusedUnderDndAndWhenBusy flips both and expects the calls to be refused.
        sip.setSilentMode(app, false)
        sip.setMuteNotification(app, false)
        sip.setAutoStart(app, true)
    }

    @After
    fun stop() {
        service.destroy()
        // Waits up to 60 s for the service's worker thread after destroy. It then empties the
        // static account map, which would otherwise carry accounts into the next test.
        service.get().workerThread.join(60000)
        SipService.activeSipAccounts.clear()
        app.unregisterReceiver(receiver)
    }

    /** Hands the service the intents the app started it with. */
    private fun deliver() {
        // Pops queued start intents until the shadow returns null, which returns from the
        // function. Each intent goes to onStartCommand with a fresh start id.
        while (true) service.withIntent(shadowOf(app).nextStartedService ?: return).startCommand(0, ++startId)
    }

    private fun register(password: String = "secret") {
        // Besides returning the URI compared here, the call queues a start intent for the service,
        // which deliver() then hands over.
        assertEquals(account, sip.getAccountUri(app, SipAccountCredentials("1001", password, "pbx.example", "pbx.example", "uuid")))
        deliver()
    }

    private fun await(action: BroadcastAction, match: (Intent) -> Boolean = { true }): Intent {
        // Polls for up to 60 s. Each round idles the main looper so queued broadcasts reach the
        // receiver, then takes the first matching intent out of events and returns it, or sleeps 5
        // ms.
        val end = System.currentTimeMillis() + 60000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            events.firstOrNull { it.action == BroadcastActions.getAction(action) && match(it) }?.let { events.remove(it); return it }
            Thread.sleep(5)
        }
        // fail is declared void, so the throw ends the function with Nothing and lets it compile
        // as returning Intent.
        fail("no $action in ${events.map { it.action }}"); throw AssertionError()
    }

    /**
     * The callState extra carries the state as its ordinal, so matching compares ints alongside
     * the call id.
     */
    private fun awaitState(callId: String, state: SipCallState) = await(CALL_STATE) {
        (it.getSerializableExtra("sipCallData") as SipCallData).callId == callId && it.getIntExtra("callState", -1) == state.ordinal
    }

    /**
     * The tests below treat registrationCode 0 as registered and 1 as not registered.
     */
    private fun registered() = await(BroadcastAction.REGISTRATION) { it.getIntExtra("registrationCode", -1) == 0 }

    /**
     * Expects an OUTGOING_CALL broadcast followed by CALLING and RINGBACK states, and returns the
     * call id taken from OUTGOING_CALL.
     */
    private fun placeCall(number: String): String {
        sip.showConferenceNotification(app, account, number, "Anna", null)
        deliver()
        val callId = (await(BroadcastAction.OUTGOING_CALL).getSerializableExtra("sipCallData") as SipCallData).callId
        awaitState(callId, CALLING)
        awaitState(callId, RINGBACK)
        return callId
    }

    private fun incomingCall(from: String, vararg headers: String): String {
        // The Endpoint chooses the call id, and the service's INCOMING_CALL broadcast must carry
        // that same id.
        val callId = Endpoint.deliverIncomingCall("1001", from, *headers)
        assertEquals(callId, (await(BroadcastAction.INCOMING_CALL).getSerializableExtra("sipCallData") as SipCallData).callId)
        return callId
    }

    @Test
    fun registersAndCallGoesThroughItsStates() {
        register()
        assertEquals(account, registered().getStringExtra("accountID"))

        val callId = placeCall("200")
        // farEnd lists what the remote side received. The first entry is the INVITE for the
        // dialled number on the account's domain.
        assertEquals("INVITE <sip:200@pbx.example>", Endpoint.farEnd(callId)[0])
        // The identity header is expected to change the shown number to 201. The PIN header is
        // expected to arrive in a CONFERENCE_DATA_RECEIVED broadcast.
        Endpoint.remoteAnswer(callId, "P-Asserted-Identity: \"Bob\" <sip:201@pbx.example>", "X-Elnezo-Conf-PIN: 4711")
        assertEquals("201", await(BroadcastAction.UPDATE_CALL).getStringExtra("number"))
        val conference = await(BroadcastAction.CONFERENCE_DATA_RECEIVED)
        assertEquals("4711", conference.getStringExtra("conferencePin"))
        assertEquals(app.packageName, conference.`package`) // the PIN goes to this app alone
        awaitState(callId, CALLESTABLISHED)

        sip.showDiversionNotification(app, account, callId)
        deliver()
        awaitState(callId, CALLENDED)
        assertEquals(callId, (await(BroadcastAction.CALL_STATS).getSerializableExtra("sipCallData") as SipCallData).callId)
        // Once the call has ended, it must no longer appear among the account's active calls.
        assertTrue(SipService.activeSipAccounts[account]!!.activeCalls.isEmpty())

        // a busy callee ends the call with its status
        val busy = placeCall("300")
        Endpoint.remoteHangup(busy, 486)
        assertEquals(486, awaitState(busy, DISCONNECTED).getIntExtra("callStatus", 0))

        // unregistering, as stopping the stack does, reports the account as not registered
        SipService.activeSipAccounts[account]!!.setRegistration(false)
        await(BroadcastAction.REGISTRATION) { it.getIntExtra("registrationCode", -1) == 1 }
    }

    @Test
    fun wrongPasswordIsNotRegistered() {
        register("wrong")
        assertTrue(await(BroadcastAction.RAISE_EXCEPTION).getSerializableExtra("raiseException") is SipRegistrationException)
        await(BroadcastAction.REGISTRATION) { it.getIntExtra("registrationCode", -1) == 1 }
    }

    @Test
    fun holdMuteDtmfAndTransfer() {
        register()
        registered()
        val callId = placeCall("200")
        Endpoint.remoteAnswer(callId)
        awaitState(callId, CALLESTABLISHED)

        // Hold is expected to send a sendonly re-INVITE and a HOLD state with localHold set. The
        // next three commands are delivered together and are expected to give sendrecv, mute and
        // DTMF 5, in that order.
        sip.showIncomingCallNotification(app, account, callId, true)
        deliver()
        assertTrue(awaitState(callId, HOLD).getBooleanExtra("localHold", false))
        sip.showIncomingCallNotification(app, account, callId, false)
        sip.showOutgoingCallNotification(app, account, callId, true)
        sip.showMissedCallNotification(app, account, callId, "5")
        deliver()
        awaitState(callId, CALLESTABLISHED)
        // A raw getCallStatus intent makes the service broadcast the call's current state again,
        // which is how the localMute flag is read here.
        service.withIntent(Intent("getCallStatus").putExtra("accountID", account).putExtra("callId", callId)).startCommand(0, ++startId)
        assertTrue(awaitState(callId, CALLESTABLISHED).getBooleanExtra("localMute", false))
        // drop(1) skips the initial INVITE.
        assertEquals(listOf("re-INVITE a=sendonly", "re-INVITE a=sendrecv", "DTMF 5"), Endpoint.farEnd(callId).drop(1))

        sip.showConnectionNotification(app, account, callId, "0301234")
        deliver()
        awaitState(callId, DISCONNECTED)
        assertEquals("REFER <sip:0301234@pbx.example>", Endpoint.farEnd(callId).last())
    }

    @Test
    fun incomingCallIsAcceptedDeclinedOrMissed() {
        register()
        registered()
        val accepted = incomingCall("\"Bob\" <sip:200@pbx.example>", "X-Elnezo-PHONEBOOKNAME: Bob%20Lee")
        // A 180 before any answer shows that the service replied Ringing.
        assertEquals("SIP/2.0 180", Endpoint.farEnd(accepted)[0])
        sip.showVideoRoomInvite(app, account, accepted, null)
        deliver()
        awaitState(accepted, CALLESTABLISHED)
        // This command stays queued until the next deliver(). That single delivery both ends the
        // accepted call and sends 603 for the second one.
        sip.showDiversionNotification(app, account, accepted)

        val declined = incomingCall("<sip:201@pbx.example>")
        sip.showRegistrationFailure(app, account, declined)
        deliver()
        awaitState(accepted, CALLENDED)
        awaitState(declined, INCOMINGCALLENDED)
        assertEquals("SIP/2.0 603", Endpoint.farEnd(declined).last())

        val missed = incomingCall("\"Eve\" <sip:202@pbx.example>")
        // A 487 before the call is answered is expected to be reported as a missed call.
        Endpoint.remoteHangup(missed, 487)
        awaitState(missed, INCOMINGCALLENDED)
        assertEquals("202", await(BroadcastAction.MISSED_CALL).getStringExtra("number"))
    }

    @Test
    fun callsAreRefusedUnderDndAndWhenBusy() {
        register()
        registered()
        sip.setSilentMode(app, true)
        deliver()
        val prefs = service.get().sharedPreferencesManager.prefs
        val end = System.currentTimeMillis() + 60000
        // The silent-mode command is handled on the worker thread, so the test waits until the
        // stored preference turns true before sending a call.
        while (!prefs.getBoolean("PJSipService_dnd_pref", false) && System.currentTimeMillis() < end) Thread.sleep(5)
        val dnd = Endpoint.deliverIncomingCall("1001", "\"Bob\" <sip:200@pbx.example>")
        assertEquals("200", await(BroadcastAction.MISSED_CALL).getStringExtra("number"))
        awaitState(dnd, INCOMINGCALLENDED)
        // Under silent mode the caller receives only a 603, with no 180 first.
        assertEquals(listOf("SIP/2.0 603"), Endpoint.farEnd(dnd))

        // with call waiting off, a second call gets busy (486)
        sip.setSilentMode(app, false)
        // Both settings are delivered before the first call is placed.
        sip.setAutoStart(app, false)
        deliver()
        val first = placeCall("300")
        Endpoint.remoteAnswer(first)
        awaitState(first, CALLESTABLISHED)
        val second = Endpoint.deliverIncomingCall("1001", "<sip:201@pbx.example>")
        assertEquals("201", await(BroadcastAction.MISSED_CALL).getStringExtra("number"))
        awaitState(second, INCOMINGCALLENDED)
        assertEquals(listOf("SIP/2.0 486"), Endpoint.farEnd(second))
    }
}
