package com.nordemex.elnezo.ui.main.call.callview

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.dialpad.ui.DialpadFragment
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.ui.main.call.CallActivity
import com.nordemex.elnezo.ui.main.search.SearchDialogFragment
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
import org.robolectric.shadows.ShadowPopupMenu
import java.util.concurrent.TimeUnit

/**
 * The single-call screen (CallFragment), opened by a tap on the call's row: the in-call keypad, add call,
 * merge and transfer through the search dialog reach the call on the pjsua2 stand-in; the list's row menu
 * transfers through the same dialog.
 */
@RunWith(RobolectricTestRunner::class)
class CallFragmentActionsTest {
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

    private val keys = mapOf('0' to R.id.dialpad_btn_0, '1' to R.id.dialpad_btn_1, '2' to R.id.dialpad_btn_2,
        '3' to R.id.dialpad_btn_3, '4' to R.id.dialpad_btn_4, '*' to R.id.dialpad_btn_star)

    private fun press(dialpad: DialpadFragment, digits: String) {
        for (c in digits) harness.tap(dialpad.requireView().findViewById(keys.getValue(c)), 100)
    }

    /** In the search dialog shown in [manager]: opens its dialpad, dials [number] and presses call. */
    private fun pickOnDialpad(manager: FragmentManager, number: String) {
        val search = until("the search dialog") { manager.fragments.filterIsInstance<SearchDialogFragment>().firstOrNull() }
        harness.tap(search.requireView().findViewById(R.id.fab_search))
        val dialpad = until("its dialpad") { search.childFragmentManager.findFragmentByTag("dialpad") as DialpadFragment? }
        press(dialpad, number)
        harness.tap(dialpad.requireView().findViewById(R.id.dialpad_btn_call))
    }

    /** A vertical fling on [view] ([down] true: downwards), as a finger would draw it. */
    private fun swipe(view: View, down: Boolean) {
        val t = android.os.SystemClock.uptimeMillis()
        val (y0, y1) = if (down) 10f to 400f else 400f to 10f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y0, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10f, (y0 + y1) / 2, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10f, y1, 0))
        harness.idle(300)
    }

    @Test
    fun callScreenActionsReachTheCall() {
        val main: Activity = harness.signIn().get()
        pump()
        harness.tap(main.findViewById(R.id.fab_bottom_appbar))
        val mainDialpad = (main as FragmentActivity).supportFragmentManager
            .findFragmentByTag(DialpadFragment::class.java.canonicalName) as DialpadFragment
        press(mainDialpad, "202")
        harness.tap(mainDialpad.requireView().findViewById(R.id.dialpad_btn_call))
        val first = until("the call") { callIds().firstOrNull() }
        val intent = until("the call screen") { started.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        val screen = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
        Endpoint.remoteAnswer(first)
        val rows = screen.findViewById<RecyclerView>(R.id.fragment_call_list_rv)
        until("the call row") { rows.getChildAt(0) }

        // a tap on the row opens the single-call screen
        harness.tap(rows.getChildAt(0))
        until("the call screen") { screen.supportFragmentManager.findFragmentById(R.id.activity_call_content) as? CallFragment }
        until("the caller") { screen.findViewById<TextView>(R.id.fragment_call_in_call_content_title)?.text?.takeIf { it == "202" } }

        // the in-call keypad (in the extended menu, swiped open) sends each key as DTMF
        swipe(screen.findViewById(R.id.fragment_call_btn_callmenutoggle), down = true)
        val keypadToggle = screen.findViewById<View>(R.id.fragment_call_callmenu_container_dialpadtoggle)
        assertTrue(keypadToggle.isShown)
        harness.tap(keypadToggle)
        val keypad = until("the keypad") { screen.supportFragmentManager.findFragmentByTag("inCallDialpad") as DialpadFragment? }
        press(keypad, "14")
        until("the DTMF") { Endpoint.farEnd(first).filter { it.startsWith("DTMF") }.takeIf { it == listOf("DTMF 1", "DTMF 4") } }
        keypad.requireDialog().onBackPressed()
        pump()

        // add call: the search dialog's dialpad places a second call; merge sends *0 and takes the held call back
        val add = screen.findViewById<View>(R.id.fragment_call_callmenu_btn_addcall)
        assertTrue(add.isShown)
        harness.tap(add)
        pickOnDialpad(screen.supportFragmentManager, "203")
        val second = until("the second call") { callIds().firstOrNull { it != first } }
        Endpoint.remoteAnswer(second)
        val merge = screen.findViewById<View>(R.id.fragment_call_callmenu_btn_mergecall)
        until("the merge button") { merge.takeIf { it.isShown && it.isEnabled } }
        until("the first call held") { Endpoint.farEnd(first).takeIf { it.last() == "re-INVITE a=sendonly" } }
        until("the new call shown") { screen.findViewById<TextView>(R.id.fragment_call_in_call_content_title).text.takeIf { it == "203" } }
        harness.tap(merge)
        until("*0 on the new call") { Endpoint.farEnd(second).filter { it.startsWith("DTMF") }.takeIf { it == listOf("DTMF *", "DTMF 0") } }
        until("the held call back") { Endpoint.farEnd(first).takeIf { it.last() == "re-INVITE a=sendrecv" } }

        // transfer (in the base menu, swiped back): the number picked in the search dialog gets the current call
        swipe(screen.findViewById(R.id.fragment_call_btn_callmenutoggle), down = false)
        val transfer = screen.findViewById<View>(R.id.fragment_call_callmenu_container_transfer)
        assertTrue(transfer.isShown)
        harness.tap(transfer)
        pickOnDialpad(screen.supportFragmentManager, "204")
        until("the REFER") { listOf(first, second).firstOrNull { id -> Endpoint.farEnd(id).any { it.startsWith("REFER") && "204" in it } } }

        // back on the list, the row menu's transfer goes through the same dialog
        screen.onBackPressed()
        pump()
        val list = until("the list") { screen.supportFragmentManager.findFragmentById(R.id.activity_call_content) as? CallListFragment }
        val other = until("one call left") { callIds().singleOrNull() }
        val row = until("its row") { list.view?.findViewById<RecyclerView>(R.id.fragment_call_list_rv)?.findViewById<View>(R.id.fragment_call_incall_list_element_caller_more) }
        harness.tap(row)
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.transfer_call, 0))
        pickOnDialpad(list.childFragmentManager, "210")
        until("the REFER of the list") { Endpoint.farEnd(other).takeIf { l -> l.any { it.startsWith("REFER") && "210" in it } } }
    }
}
