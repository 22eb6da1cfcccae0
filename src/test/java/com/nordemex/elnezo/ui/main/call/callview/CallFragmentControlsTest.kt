package com.nordemex.elnezo.ui.main.call.callview

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dialpad.ui.DialpadFragment
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.main.call.CallActivity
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The single-call screen's own end, hold/resume and mute buttons reach the call on the pjsua2 stand-in, and
 * pull to GSM hands the call to the mobile number registered at sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class CallFragmentControlsTest {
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

    /** Runs the SIP service on the intents the app sent and collects the activities it started. */
    private fun pump(ms: Long = 500) {
        harness.idle(ms)
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
        val shadow = shadowOf(harness.app)
        while (true) {
            val i = shadow.nextStartedService ?: break
            if (i.component?.className == SipService::class.java.name) {
                val s = sip ?: Robolectric.buildService(SipService::class.java).create().also { sip = it }
                s.withIntent(i).startCommand(0, ++startId)
            }
        }
        while (true) started += shadow.nextStartedActivity ?: break
    }

    private fun <T> until(what: String, step: () -> T?): T {
        repeat(40) { pump(250); step()?.let { return it } }
        throw AssertionError("timed out waiting for $what")
    }

    private fun callIds(): List<String> = SipService.activeSipAccounts.values.flatMap { it.getActiveCallIds() }

    /** Logs in, skips the session choice, registers [mobile] for call-through and opens the main screen. */
    private fun signInWithMobile(mobile: String): Activity {
        val start = harness.login().get()
        harness.tap(harness.idleUntil { start.findViewById<View>(R.id.fragment_session_selection_btn_skip)?.takeIf { it.isShown } })
        harness.idleUntil { start.findViewById<EditText>(R.id.registergsm_et_number)?.takeIf { it.isShown } }.setText(mobile)
        harness.tap(start.findViewById(R.id.registergsm_container))
        val next = harness.idleUntil { shadowOf(harness.app).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get().also { pump() }
    }

    /** Dials [number] on the main screen, the far end answers, and a tap on its row opens the single-call screen. */
    private fun callScreen(main: Activity, number: String): Pair<CallActivity, String> {
        started.clear()
        harness.tap(main.findViewById(R.id.fab_bottom_appbar))
        val dialpad = (main as FragmentActivity).supportFragmentManager
            .findFragmentByTag(DialpadFragment::class.java.canonicalName) as DialpadFragment
        val keys = mapOf('0' to R.id.dialpad_btn_0, '2' to R.id.dialpad_btn_2, '3' to R.id.dialpad_btn_3)
        for (c in number) harness.tap(dialpad.requireView().findViewById(keys.getValue(c)), 100)
        harness.tap(dialpad.requireView().findViewById(R.id.dialpad_btn_call))
        val callId = until("the call") { callIds().firstOrNull() }
        val intent = until("the call screen") { started.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        val screen = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
        Endpoint.remoteAnswer(callId)
        val rows = screen.findViewById<RecyclerView>(R.id.fragment_call_list_rv)
        harness.tap(until("the call row") { rows.getChildAt(0) })
        until("the single-call screen") { screen.supportFragmentManager.findFragmentById(R.id.activity_call_content) as? CallFragment }
        until("the caller") { screen.findViewById<TextView>(R.id.fragment_call_in_call_content_title)?.text?.takeIf { it == number } }
        return screen to callId
    }

    /** A downward fling on [view], as a finger would draw it (opens the extended menu). */
    private fun swipeDown(view: View) {
        val t = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10f, 200f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10f, 400f, 0))
        harness.idle(300)
    }

    @Test
    fun callScreenButtonsReachTheCallAndPullToGsmHandsItToTheMobile() {
        val main = signInWithMobile("+49 171 1234567")
        val (screen, callId) = callScreen(main, "202")
        val call = SipService.activeSipAccounts.values.first().getCall(callId)!!
        val base = screen.findViewById<View>(R.id.fragment_call_menu_base)

        // mute: the call's microphone is muted, the button says so
        until("the buttons enabled") { base.findViewById<View>(R.id.fragment_call_callmenu_btn_mutetoggle).takeIf { it.isEnabled } }
        harness.tap(base.findViewById(R.id.fragment_call_callmenu_container_mutetoggle))
        until("mute") { call.muted.takeIf { it } }
        assertEquals(screen.getString(R.string.content_description_call_fragment_microphone_muted),
            base.findViewById<View>(R.id.fragment_call_callmenu_btn_mutetoggle).contentDescription)

        // hold, then the same button (now "swap") resumes it
        harness.tap(base.findViewById(R.id.fragment_call_callmenu_container_hold))
        until("hold") { Endpoint.farEnd(callId).takeIf { it.last() == "re-INVITE a=sendonly" } }
        until("the swap label") { screen.findViewById<TextView>(R.id.fragment_call_callmenu_hold_text).text.takeIf { it == screen.getString(R.string.swap_call) } }
        harness.tap(base.findViewById(R.id.fragment_call_callmenu_container_hold))
        until("resume") { Endpoint.farEnd(callId).takeIf { it.last() == "re-INVITE a=sendrecv" } }

        // end: BYE, and the call screen closes
        harness.tap(base.findViewById(R.id.fragment_call_callmenu_container_endcall))
        until("the BYE") { Endpoint.farEnd(callId).takeIf { it.last() == "BYE" } }
        until("the call screen closed") { screen.isFinishing.takeIf { it } }

        // pull to GSM (in the extended menu): the call is transferred to the registered mobile number
        val (gsmScreen, gsmCall) = callScreen(main, "203")
        swipeDown(gsmScreen.findViewById(R.id.fragment_call_btn_callmenutoggle))
        val pull = gsmScreen.findViewById<View>(R.id.fragment_call_callmenu_container_pulltogsm)
        assertTrue(pull.isShown)
        harness.tap(pull)
        val refer = until("the REFER") { Endpoint.farEnd(gsmCall).firstOrNull { it.startsWith("REFER") } }
        assertTrue(refer, "1711234567" in refer.replace(" ", ""))
    }
}
