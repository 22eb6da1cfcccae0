/*
 * Dials 202 through CallHarness, opens the CallActivity that the app starts, and then fails the
 * call from the far end with SIP 503 Service Unavailable. The test waits for the call screen to
 * show the failed-call text and for ShadowToneGenerator to record a congestion tone. It then
 * checks that no busy tone was played, which tells the 503 case apart from a busy callee.
 */
package com.nordemex.elnezo.ui.main.call

import android.media.ToneGenerator
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.nordemex.elnezo.CallHarness
import com.nordemex.sipservice.internal.pjsip.SipService
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Endpoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToneGenerator

/** A call the network fails (503): the call screen says so and the congestion tone plays. */
@RunWith(RobolectricTestRunner::class)
class CallFailedToneTest {
    private val calls = CallHarness()
    private val harness = calls.harness

    @After fun stop() = calls.shutdown()

    @Test
    fun failedCallShowsTheFailureAndPlaysCongestion() {
        val main = harness.signIn().get() as FragmentActivity
        // Dialling waits for a registered SIP account, since without one there is nothing to place
        // the call on.
        calls.until("the SIP account") { SipService.activeSipAccounts.values.firstOrNull() }
        calls.dial(main, "202")
        val callId = calls.until("the call") { calls.callIds().firstOrNull() }
        val intent = calls.until("the call screen") { calls.started.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        // The screen is built from the intent the app started, so it gets the extras the app put
        // there.
        val screen = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()

        Endpoint.remoteHangup(callId, 503)
        calls.until("the failure text") { screen.findViewById<TextView>(R.id.call_status).text.takeIf { it == screen.getString(R.string.call_failed) } }
        calls.until("the congestion tone") { ShadowToneGenerator.getPlayedTones().takeIf { t -> t.any { it.type() == ToneGenerator.TONE_SUP_CONGESTION } } }
        assertTrue(ShadowToneGenerator.getPlayedTones().none { it.type() == ToneGenerator.TONE_SUP_BUSY })
    }
}
