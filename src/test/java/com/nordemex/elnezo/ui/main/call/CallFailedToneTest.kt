package com.nordemex.elnezo.ui.main.call

import android.content.Intent
import android.media.ToneGenerator
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.dialpad.ui.DialpadFragment
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.core.service.app.AppService
import com.nordemex.sipservice.internal.pjsip.SipService
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Endpoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToneGenerator
import java.util.concurrent.TimeUnit

/** A call the network fails (503): the call screen says so and the congestion tone plays. */
@RunWith(RobolectricTestRunner::class)
class CallFailedToneTest {
    private val harness = AppHarness()
    private var sip: ServiceController<SipService>? = null
    private var startId = 0
    private val started = mutableListOf<Intent>()

    @After fun stop() {
        sip?.destroy()
        sip?.get()?.workerThread?.join(5000) // the service's worker ends before the next test starts one
        SipService.activeSipAccounts.clear()
        harness.shutdown()
    }

    /** Runs the SIP and sound services on the intents the app sent and collects the activities it started. */
    private fun <T> until(what: String, step: () -> T?): T {
        repeat(40) {
            harness.idle(250)
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
            val shadow = shadowOf(harness.app)
            while (true) {
                val i = shadow.nextStartedService ?: break
                when (i.component?.className) {
                    SipService::class.java.name ->
                        (sip ?: Robolectric.buildService(SipService::class.java).create().also { sip = it }).withIntent(i).startCommand(0, ++startId)
                    AppService::class.java.name -> Robolectric.buildService(AppService::class.java, i).create().startCommand(0, 1)
                }
            }
            while (true) started += shadow.nextStartedActivity ?: break
            step()?.let { return it }
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun failedCallShowsTheFailureAndPlaysCongestion() {
        val main = harness.signIn().get() as FragmentActivity
        until("the SIP account") { SipService.activeSipAccounts.values.firstOrNull() }
        harness.tap(main.findViewById(R.id.fab_bottom_appbar))
        val dialpad = main.supportFragmentManager.findFragmentByTag(DialpadFragment::class.java.canonicalName) as DialpadFragment
        for (key in listOf(R.id.dialpad_btn_2, R.id.dialpad_btn_0, R.id.dialpad_btn_2)) harness.tap(dialpad.requireView().findViewById(key), 100)
        harness.tap(dialpad.requireView().findViewById(R.id.dialpad_btn_call))
        val callId = until("the call") { SipService.activeSipAccounts.values.flatMap { it.getActiveCallIds() }.firstOrNull() }
        val intent = until("the call screen") { started.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        val screen = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()

        Endpoint.remoteHangup(callId, 503)
        until("the failure text") { screen.findViewById<TextView>(R.id.call_status).text.takeIf { it == screen.getString(R.string.call_failed) } }
        until("the congestion tone") { ShadowToneGenerator.getPlayedTones().takeIf { t -> t.any { it.type() == ToneGenerator.TONE_SUP_CONGESTION } } }
        assertTrue(ShadowToneGenerator.getPlayedTones().none { it.type() == ToneGenerator.TONE_SUP_BUSY })
    }
}
