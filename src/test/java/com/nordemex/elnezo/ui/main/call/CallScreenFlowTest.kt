package com.nordemex.elnezo.ui.main.call

import android.app.Activity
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

/** The call screens from the main screen: a call dialled on the dialpad runs through SipService on the pjsua2 stand-in. */
@RunWith(RobolectricTestRunner::class)
class CallScreenFlowTest {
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

    /** Runs [step] (pumping the services) until it holds, for at most about 10 s. */
    private fun <T> until(what: String, step: () -> T?): T {
        repeat(40) { pump(250); step()?.let { return it } }
        throw AssertionError("timed out waiting for $what")
    }

    private fun callIds(): List<String> = SipService.activeSipAccounts.values.flatMap { it.getActiveCallIds() }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun dial(main: Activity, number: String) {
        harness.tap(main.findViewById(R.id.fab_bottom_appbar))
        val dialpad = (main as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentByTag(DialpadFragment::class.java.canonicalName) as DialpadFragment
        val keys = mapOf('0' to R.id.dialpad_btn_0, '1' to R.id.dialpad_btn_1, '2' to R.id.dialpad_btn_2, '3' to R.id.dialpad_btn_3)
        for (c in number) harness.tap(dialpad.requireView().findViewById(keys.getValue(c)), 100)
        harness.tap(dialpad.requireView().findViewById(R.id.dialpad_btn_call))
    }

    /** Signs in, dials [number] and opens the call screen the app starts; the far end answers. */
    private fun answeredCall(number: String): Pair<CallActivity, String> {
        main = harness.signIn().get()
        pump()
        val (screen, callId) = placeCall(number)
        Endpoint.remoteAnswer(callId)
        until("the call row") { texts(screen.findViewById(R.id.fragment_call_list_rv)).takeIf { t -> t.any { it.contains(number) } } }
        return screen to callId
    }

    private lateinit var main: Activity

    /** Dials [number] on the main screen and opens the call screen the app starts. */
    private fun placeCall(number: String): Pair<CallActivity, String> {
        started.clear()
        dial(main, number)
        val callId = until("the call") { callIds().firstOrNull() }
        val intent = until("the call screen") { started.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        return Robolectric.buildActivity(CallActivity::class.java, intent).setup().get() to callId
    }

    /** Opens the popup menu of the first row and picks [item]. */
    private fun rowMenu(screen: CallActivity, more: Int, item: Int) {
        val row = screen.findViewById<RecyclerView>(R.id.fragment_call_list_rv)
        harness.tap(row.findViewById(more))
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        assertTrue(menu.menu.performIdentifierAction(item, 0))
        pump()
    }

    @Test
    fun dialpadCallRunsOnTheCallScreenUntilItEnds() {
        val (screen, callId) = answeredCall("202")
        val call = SipService.activeSipAccounts.values.first().getCall(callId)!!

        harness.tap(screen.findViewById(R.id.fragment_call_callmenu_btn_mutetoggle))
        until("mute") { call.muted.takeIf { it } }
        assertEquals(screen.getString(R.string.content_description_call_fragment_microphone_muted),
            screen.findViewById<View>(R.id.fragment_call_callmenu_btn_mutetoggle).contentDescription)

        harness.tap(screen.findViewById(R.id.fragment_call_callmenu_btn_device_selection))
        // the speaker route goes to the Telecom connection; the SIP service is told the speaker is on
        pump()
        assertTrue(sipIntents.any { it.action == "callSetSpeakermode" && it.getBooleanExtra("speakermode", false) })

        rowMenu(screen, R.id.fragment_call_incall_list_element_caller_more, R.id.hold_call)
        until("hold") { Endpoint.farEnd(callId).takeIf { "re-INVITE a=sendonly" in it } }
        until("the on-hold status") { screen.findViewById<TextView>(R.id.call_status).text.takeIf { it == screen.getString(R.string.all_calls_on_hold) } }
        rowMenu(screen, R.id.fragment_call_incall_list_element_caller_more, R.id.swap_call)
        until("resume") { Endpoint.farEnd(callId).takeIf { "re-INVITE a=sendrecv" in it } }

        harness.tap(screen.findViewById(R.id.fragment_call_callmenu_btn_endcall))
        until("the BYE") { Endpoint.farEnd(callId).takeIf { it.last() == "BYE" } }
        assertTrue(screen.isFinishing)

        // a busy callee: the call screen says so
        val (busyScreen, busy) = placeCall("203")
        Endpoint.remoteHangup(busy, 486)
        until("the busy text") { busyScreen.findViewById<TextView>(R.id.call_status).text.takeIf { it == busyScreen.getString(R.string.call_busy) } }
    }

}
