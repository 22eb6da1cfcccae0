package com.nordemex.elnezo.ui.main.call

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.Context
import android.app.NotificationManager
import android.net.ConnectivityManager
import com.google.firebase.messaging.RemoteMessage
import com.nordemex.elnezo.CallHarness
import com.nordemex.elnezo.core.service.fcm.ElnezoMessagingService
import org.robolectric.shadows.ShadowNetwork
import android.telecom.Connection
import android.telecom.TelecomManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.connection.NfonConnection
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.sipservice.internal.pjsip.SipService
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Endpoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/**
 * The SIP jobs on the pjsua2 stand-in that the other call tests leave out: two calls at once (call waiting,
 * attended transfer), the transfer of a ringing call to voicemail, the missed-call notification, a change of
 * network and a call that comes in the background (push, notification) and goes on there (the ongoing-call notification), run from the main screen, the call screens, Telecom, the network
 * callback and the push service as the app joins them.
 */
@RunWith(RobolectricTestRunner::class)
class SipCallJobsTest {
    private val calls = CallHarness()
    private val harness = calls.harness
    private lateinit var main: Activity

    private val wasInBackground = ElnezoApplication.inBackground

    @After fun stop() {
        ElnezoApplication.inBackground = wasInBackground // the flag outlives the test (see signIn)
        calls.shutdown()
    }

    /** The caller INVITEs the signed-in user (the SIP user the backend gave the app), once its account is registered. */
    private fun ring(from: String): String {
        var last: Throwable? = null
        return calls.until("the registered account", { ": $last" }) {
            runCatching { Endpoint.deliverIncomingCall(calls.sipUser(), from) }.onFailure { last = it }.getOrNull()
        }
    }

    /** The app in the foreground (lifecycle-process's provider, which Android installs as the process starts), signed in. */
    private fun signIn() {
        val info = harness.app.packageManager.resolveContentProvider("mobile.app.sunrise.cloudpbx.lifecycle-process", 0)!!
        Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider::class.java))
        // ProcessLifecycleOwner is one per process and Robolectric keeps it from the class's first test, bound to
        // that test's application: the app's own flag is set as the foreground event sets it.
        ElnezoApplication.inBackground = false
        main = harness.signIn().get()
        calls.pump()
    }

    /** Dials [number] on the main screen's dialpad; the far end answers. Returns the call's Call-ID and the call screen. */
    private fun dialAnswered(number: String): Pair<String, CallActivity> {
        calls.started.clear()
        val before = calls.callIds()
        calls.dial(main, number)
        val callId = calls.until("the call to $number") { (calls.callIds() - before).firstOrNull() }
        val intent = calls.until("the call screen") { calls.started.lastOrNull { it.component?.className == CallActivity::class.java.name } }
        Endpoint.remoteAnswer(callId)
        calls.until("the answer") { SipService.activeSipAccounts.values.first().getCall(callId)?.takeIf { it.connectTimeMillis > 0 } }
        return callId to Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
    }

    /** The row of the call list showing [text]. */
    private fun row(screen: CallActivity, text: String): View {
        val list = screen.findViewById<RecyclerView>(R.id.fragment_call_list_rv)
        return calls.until("the row of $text") { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in calls.texts(it) } }
    }

    @Test
    fun secondCallWaitsAndAcceptingItHoldsTheFirst() {
        signIn()
        val (first, screen) = dialAnswered("202")

        calls.started.clear()
        val second = ring("\"Carla Diaz\" <sip:203@pbx.example>")
        val ringing = calls.until("the incoming call screen") { calls.started.firstOrNull { it.component?.className == IncomingCallActivity::class.java.name } }
        assertEquals("SIP/2.0 180", Endpoint.farEnd(second)[0])
        val incoming = Robolectric.buildActivity(IncomingCallActivity::class.java, ringing).setup().get()
        assertEquals("Carla Diaz", incoming.findViewById<TextView>(R.id.fragment_incoming_call_caller).text.toString())

        harness.tap(incoming.findViewById(R.id.incoming_call_accept))
        calls.until("the answer") { Endpoint.farEnd(second).takeIf { l -> l.any { it.startsWith("SIP/2.0 200") } } }
        // the first call is held at its far end, and the call screen lists both
        calls.until("the first call held") { Endpoint.farEnd(first).takeIf { "re-INVITE a=sendonly" in it } }
        row(screen, "Carla Diaz")
        row(screen, "202")
    }

    @Test
    fun attendedTransferJoinsTheHeldCallToTheActiveOne() {
        signIn()
        val (held, _) = dialAnswered("202")
        val (active, screen) = dialAnswered("203")
        calls.until("the first call held") { Endpoint.farEnd(held).takeIf { "re-INVITE a=sendonly" in it } }

        harness.tap(row(screen, "202").findViewById(R.id.fragment_call_incall_list_element_caller_more))
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        assertTrue(menu.menu.findItem(R.id.attended_transfer_call).isVisible)
        assertTrue(menu.menu.performIdentifierAction(R.id.attended_transfer_call, 0))

        calls.until("the REFER") { Endpoint.farEnd(held).takeIf { "REFER Replaces: $active" in it } }
        calls.until("both calls ended") { calls.callIds().takeIf { it.isEmpty() } }
        calls.until("the call screen to close") { screen.isFinishing.takeIf { it } }
    }

    /** Signed in with Telecom's own-calls permission, a call rings: its Call-ID and the connection Telecom was given for it. */
    private fun ringInTelecom(): Pair<String, NfonConnection> {
        shadowOf(harness.app).grantPermissions(Manifest.permission.MANAGE_OWN_CALLS)
        signIn()
        val callId = ring("\"Carla Diaz\" <sip:203@pbx.example>")
        val telecom = shadowOf(harness.app.getSystemService(Context.TELECOM_SERVICE) as TelecomManager)
        val record = calls.until("the call handed to Telecom") { telecom.allIncomingCalls.lastOrNull() }
        return callId to telecom.allowIncomingCall(record) as NfonConnection
    }

    @Test
    fun ringingCallRejectedInTelecomGoesToVoicemail() {
        val (callId, connection) = ringInTelecom()
        connection.onReject() // the user rejects the call in the system's call UI
        val answer = calls.until("the redirect") { Endpoint.farEnd(callId).lastOrNull()?.takeIf { it.startsWith("SIP/2.0 302") } }
        assertTrue(answer, answer.contains("\nContact: <sip:201@")) // the user's own extension, whose voicemail takes it
        calls.until("the call ended") { calls.callIds().takeIf { callId !in it } }
    }

    @Test
    fun ringingCallEndedInTelecomIsDeclinedAndTelecomTold() {
        val (callId, connection) = ringInTelecom()
        connection.onDisconnect() // the user ends the call in the system's call UI
        assertEquals(Connection.STATE_DISCONNECTED, connection.state)
        calls.until("the decline") { Endpoint.farEnd(callId).lastOrNull()?.takeIf { it.startsWith("SIP/2.0 603") } }
    }

    @Test
    fun callerHangingUpLeavesAMissedCallNotification() {
        signIn()
        val callId = ring("\"Carla Diaz\" <sip:203@pbx.example>")
        calls.until("the incoming call") { calls.started.firstOrNull { it.component?.className == IncomingCallActivity::class.java.name } }
        Endpoint.remoteHangup(callId, 487)
        val notifications = harness.app.getSystemService(NotificationManager::class.java)
        val missed = calls.until("the missed-call notification") { shadowOf(notifications).allNotifications.firstOrNull {
            it.extras.getString("android.title") == harness.app.getString(R.string.missed_calls_notification_title) } }
        assertEquals("Carla Diaz", missed.extras.getCharSequence("android.text").toString())
    }

    @Test
    fun newNetworkReInvitesTheCall() {
        signIn()
        val (callId, _) = dialAnswered("202")
        val connectivity = harness.app.getSystemService(ConnectivityManager::class.java)
        val callbacks = shadowOf(connectivity).networkCallbacks
        callbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(100)) } // the network the app started on
        callbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(101)) } // e.g. from Wi-Fi to mobile data
        calls.until("the re-INVITE") { Endpoint.farEnd(callId).takeIf { "re-INVITE (IP change)" in it } }
    }

    @Test
    fun callInTheBackgroundRingsInItsNotificationAndIsAnsweredThere() {
        shadowOf(harness.app).grantPermissions(Manifest.permission.MANAGE_OWN_CALLS)
        signIn()
        calls.until("the registration") { SipService.activeSipAccounts.values.firstOrNull()?.registered?.takeIf { it } }
        (harness.app as ElnezoApplication).onAppBackgrounded()
        calls.until("the stack stopped") { runCatching { Endpoint.instance() }.exceptionOrNull() }
        Robolectric.buildService(ElnezoMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("app@fcm.example").addData("type", "INVITE").build())
        val callId = ring("\"Carla Diaz\" <sip:203@pbx.example>")
        val telecom = shadowOf(harness.app.getSystemService(Context.TELECOM_SERVICE) as TelecomManager)
        val connection = telecom.allowIncomingCall(calls.until("the call handed to Telecom") { telecom.allIncomingCalls.lastOrNull() })!!

        connection.onShowIncomingCallUi() // Telecom asks the self-managed app to show its own incoming-call UI
        val service = shadowOf(calls.sip!!.get())
        val ringing = calls.until("the incoming-call notification") { service.lastForegroundNotification?.takeIf { service.lastForegroundNotificationId == 1001 } }
        val accept = ringing.actions.single { it.title == harness.app.getString(R.string.accept_call_action) }
        accept.actionIntent.send()
        calls.until("the answer") { Endpoint.farEnd(callId).takeIf { l -> l.any { it.startsWith("SIP/2.0 200") } } }

        // The accept brought the call screen up; the user leaves it during the call
        val app = harness.app as ElnezoApplication
        val notifications = shadowOf(harness.app.getSystemService(NotificationManager::class.java))
        app.onAppForegrounded()
        var screen = Robolectric.buildActivity(CallActivity::class.java,
            calls.until("the call screen") { calls.started.lastOrNull { it.component?.className == CallActivity::class.java.name } }).setup()
        screen.pause().stop()
        app.onAppBackgrounded()
        // The SIP service's ongoing-call notification names the caller; tapping it reopens the call screen, which takes it down
        val ongoing = calls.until("the ongoing-call notification") { notifications.getNotification(556) }
        assertEquals(harness.app.getString(R.string.in_call_notification_title), ongoing.extras.getString("android.title"))
        assertEquals("Carla Diaz", ongoing.extras.getCharSequence("android.text").toString())
        val reopen = shadowOf(ongoing.contentIntent).savedIntent
        assertEquals(CallActivity::class.java.name, reopen.component?.className)
        app.onAppForegrounded()
        screen = Robolectric.buildActivity(CallActivity::class.java, reopen).setup()
        calls.until("the notification gone in the foreground") { (notifications.getNotification(556) == null).takeIf { it } }
        // Back in the background, its hang-up ends the call, and with it the notification
        screen.pause().stop()
        app.onAppBackgrounded()
        calls.until("the ongoing-call notification again") { notifications.getNotification(556) }
            .actions.single { it.title == harness.app.getString(R.string.end_call_action) }.actionIntent.send()
        calls.until("the BYE") { Endpoint.farEnd(callId).takeIf { l -> l.any { it.startsWith("BYE") } } }
        calls.until("the ongoing-call notification gone") { (notifications.getNotification(556) == null).takeIf { it } }
    }
}
