/*
 * Rings the signed-in SIP user twice through Endpoint. The first call is accepted on
 * IncomingCallActivity, shows up in the CallActivity list and is ended by the caller. The second
 * call is declined. Each ring clears calls.started, so the screen it returns belongs to that call.
 */
package com.nordemex.elnezo.ui.main.call

import android.content.ContentProvider
import android.widget.TextView
import com.nordemex.elnezo.CallHarness
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Endpoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** An incoming call on the pjsua2 stand-in shows IncomingCallActivity, which answers or declines it. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {
    private val calls = CallHarness()
    private val harness = calls.harness

    @After fun stop() = calls.shutdown()

    /** The caller INVITEs the signed-in user (once the account is registered); returns the IncomingCallActivity shown. */
    private fun ring(from: String): Pair<String, IncomingCallActivity> {
        calls.started.clear()
        // deliverIncomingCall throws until the user's account can take the INVITE; runCatching
        // turns that into null, so the wait retries.
        val callId = calls.until("the registered account") { runCatching { Endpoint.deliverIncomingCall(calls.sipUser(), from) }.getOrNull() }
        val intent = calls.until("the incoming call screen") { calls.started.firstOrNull { it.component?.className == IncomingCallActivity::class.java.name } }
        return callId to Robolectric.buildActivity(IncomingCallActivity::class.java, intent).setup().get()
    }

    @Test
    fun incomingCallIsAnsweredOrDeclined() {
        // Android installs the providers the manifest declares as the process starts; Robolectric leaves that to
        // the test. lifecycle-process's provider lets the app tell it is in the foreground.
        val info = harness.app.packageManager.resolveContentProvider("mobile.app.sunrise.cloudpbx.lifecycle-process", 0)!!
        Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider::class.java))
        harness.signIn()
        calls.pump()
        // The quoted display name, not the SIP URI, is what the screen has to show.
        val (answered, ringing) = ring("\"Ben Kovac\" <sip:202@127.0.0.1>")
        assertEquals("Ben Kovac", ringing.findViewById<TextView>(R.id.fragment_incoming_call_caller).text.toString())
        harness.tap(ringing.findViewById(R.id.incoming_call_accept))
        // A 200 OK at the far end shows the answer went out over SIP.
        calls.until("the answer") { Endpoint.farEnd(answered).takeIf { it.any { l -> l.startsWith("SIP/2.0 200") } } }
        val callScreen = calls.until("the call screen") { calls.started.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        val screen = Robolectric.buildActivity(CallActivity::class.java, callScreen).setup().get()
        calls.until("the call row") { calls.texts(screen.findViewById(R.id.fragment_call_list_rv)).takeIf { it.contains("Ben Kovac") } }
        // After the caller hangs up, the call screen has to close on its own.
        Endpoint.remoteHangup(answered, 0)
        calls.until("the call screen to close") { screen.isFinishing.takeIf { it } }

        val (declined, ringing2) = ring("<sip:203@127.0.0.1>")
        harness.tap(ringing2.findViewById(R.id.incoming_call_decline))
        // 603 Decline is the SIP answer for a declined call, and the activity finishes right after
        // sending it.
        calls.until("the decline") { Endpoint.farEnd(declined).takeIf { "SIP/2.0 603" in it } }
        assertTrue(ringing2.isFinishing)
    }
}
