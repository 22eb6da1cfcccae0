package com.nordemex.elnezo.ui.main.call

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.view.View
import org.robolectric.shadows.ShadowPopupMenu
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialpad.ui.DialpadFragment
import com.nordemex.elnezo.AppHarness
import com.nordemex.sipservice.internal.pjsip.SipService
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Endpoint
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** An incoming call on the pjsua2 stand-in shows IncomingCallActivity, which answers or declines it. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {
    private val harness = AppHarness()
    private var sip: ServiceController<SipService>? = null
    private var startId = 0
    private val started = mutableListOf<Intent>()
    private val sipIntents = mutableListOf<Intent>()

    @After fun stop() {
        sip?.destroy()
        sip?.get()?.workerThread?.join(5000) // the service's worker ends before the next test starts one
        SipService.activeSipAccounts.clear()
        harness.shutdown()
    }

    /** Runs the services and collects the activities the app started since the last call. */
    private fun pump(ms: Long = 500) {
        harness.idle(ms)
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS) // the app's delayed steps (e.g. closing after "call ended")
        val shadow = shadowOf(harness.app)
        while (true) {
            val i = shadow.nextStartedService ?: break
            if (i.component?.className == SipService::class.java.name) {
                val s = sip ?: Robolectric.buildService(SipService::class.java).create().also { sip = it }
                sipIntents += i
                s.withIntent(i).startCommand(0, ++startId)
            }
        }
        while (true) started += shadow.nextStartedActivity ?: break
    }

    /** Runs [step] (pumping the services) until it holds, for at most about 20 s (a loaded machine). */
    private fun <T> until(what: String, step: () -> T?): T {
        repeat(80) { pump(250); step()?.let { return it } }
        throw AssertionError("timed out waiting for $what")
    }

    private fun callIds(): List<String> = SipService.activeSipAccounts.values.flatMap { it.getActiveCallIds() }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }


    /** The SIP user the backend gave the app (its account "sip:user@registrar"). */
    private fun sipUser() = SipService.activeSipAccounts.keys.first().substringAfter("sip:").substringBefore("@")

    /** The caller INVITEs the signed-in user (once the account is registered); returns the IncomingCallActivity shown. */
    private fun ring(from: String): Pair<String, IncomingCallActivity> {
        started.clear()
        val callId = until("the registered account") { runCatching { Endpoint.deliverIncomingCall(sipUser(), from) }.getOrNull() }
        val intent = until("the incoming call screen") { started.firstOrNull { it.component?.className == IncomingCallActivity::class.java.name } }
        return callId to Robolectric.buildActivity(IncomingCallActivity::class.java, intent).setup().get()
    }

    @Test
    fun incomingCallIsAnsweredOrDeclined() {
        // Android installs the providers the manifest declares as the process starts; Robolectric leaves that to
        // the test. lifecycle-process's provider lets the app tell it is in the foreground.
        val info = harness.app.packageManager.resolveContentProvider("mobile.app.sunrise.cloudpbx.lifecycle-process", 0)!!
        Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider::class.java))
        harness.signIn()
        pump()
        val (answered, ringing) = ring("\"Ben Kovac\" <sip:202@127.0.0.1>")
        assertEquals("Ben Kovac", ringing.findViewById<TextView>(R.id.fragment_incoming_call_caller).text.toString())
        harness.tap(ringing.findViewById(R.id.incoming_call_accept))
        until("the answer") { Endpoint.farEnd(answered).takeIf { it.any { l -> l.startsWith("SIP/2.0 200") } } }
        val callScreen = until("the call screen") { started.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        val screen = Robolectric.buildActivity(CallActivity::class.java, callScreen).setup().get()
        until("the call row") { texts(screen.findViewById(R.id.fragment_call_list_rv)).takeIf { it.contains("Ben Kovac") } }
        Endpoint.remoteHangup(answered, 0)
        until("the call screen to close") { screen.isFinishing.takeIf { it } }

        val (declined, ringing2) = ring("<sip:203@127.0.0.1>")
        harness.tap(ringing2.findViewById(R.id.incoming_call_decline))
        until("the decline") { Endpoint.farEnd(declined).takeIf { "SIP/2.0 603" in it } }
        assertTrue(ringing2.isFinishing)
    }
}
