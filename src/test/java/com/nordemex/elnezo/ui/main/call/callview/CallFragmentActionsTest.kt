/*
 * Drives one call through the single-call screen from start to finish and checks that each action
 * reaches the far end. The test signs in, dials, builds the call activity from the recorded
 * intent, answers, and opens the single-call screen with a tap on the call's row. It then works
 * through the keypad, add call, merge and transfer, and finally the transfer in the list's row
 * menu. Each step waits through `calls.until` for a far-end log line or a view state before the
 * next one runs, so the steps only work in this order. The two helpers share the harness, and
 * neither holds state of its own.
 */
package com.nordemex.elnezo.ui.main.call.callview

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.dialpad.ui.DialpadFragment
import com.nordemex.elnezo.CallHarness
import com.nordemex.elnezo.ui.main.call.CallActivity
import com.nordemex.elnezo.ui.main.search.SearchDialogFragment
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Endpoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowPopupMenu

/**
 * The single-call screen (CallFragment), opened by a tap on the call's row: the in-call keypad, add call,
 * merge and transfer through the search dialog reach the call on the pjsua2 stand-in; the list's row menu
 * transfers through the same dialog.
 */
@RunWith(RobolectricTestRunner::class)
class CallFragmentActionsTest {
    private val calls = CallHarness()
    private val harness = calls.harness

    /**
     * Runs after every test, pass or fail, so calls and services left by a failed run do not carry
     * into the next test.
     */
    @After fun stop() = calls.shutdown()

    /** In the search dialog shown in [manager]: opens its dialpad, dials [number] and presses call. */
    private fun pickOnDialpad(manager: FragmentManager, number: String) {
        // `until` gives back only a non-null result of its step, so `firstOrNull` here waits until
        // the dialog is attached to the given manager.
        val search = calls.until("the search dialog") { manager.fragments.filterIsInstance<SearchDialogFragment>().firstOrNull() }
        harness.tap(search.requireView().findViewById(R.id.fab_search))
        val dialpad = calls.until("its dialpad") { search.childFragmentManager.findFragmentByTag("dialpad") as DialpadFragment? }
        calls.press(dialpad, number)
        harness.tap(dialpad.requireView().findViewById(R.id.dialpad_btn_call))
    }

    /** A vertical fling on [view] ([down] true: downwards), as a finger would draw it. */
    private fun swipe(view: View, down: Boolean) {
        val t = android.os.SystemClock.uptimeMillis()
        // Downwards the finger goes from y 10 to y 400 with a move at y 205 in between; upwards
        // the same points are used in reverse order.
        val (y0, y1) = if (down) 10f to 400f else 400f to 10f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y0, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10f, (y0 + y1) / 2, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10f, y1, 0))
        // Lets queued work run for the 300 passed to idle, so the menu has settled before the
        // caller checks `isShown`.
        harness.idle(300)
    }

    @Test
    fun callScreenActionsReachTheCall() {
        val main: Activity = harness.signIn().get()
        calls.pump()
        calls.dial(main, "202")
        val first = calls.until("the call") { calls.callIds().firstOrNull() }
        // Robolectric only records activities that are started and does not launch them, so the
        // recorded intent is picked out and built by hand on the next line.
        val intent = calls.until("the call screen") { calls.started.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        val screen = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
        // The answer comes after the activity exists, so the screen sees the call change from
        // ringing to active.
        Endpoint.remoteAnswer(first)
        val rows = screen.findViewById<RecyclerView>(R.id.fragment_call_list_rv)
        calls.until("the call row") { rows.getChildAt(0) }

        // a tap on the row opens the single-call screen
        harness.tap(rows.getChildAt(0))
        calls.until("the call screen") { screen.supportFragmentManager.findFragmentById(R.id.activity_call_content) as? CallFragment }
        // `takeIf` turns the check into a wait for this exact number rather than for any text in
        // the title.
        calls.until("the caller") { screen.findViewById<TextView>(R.id.fragment_call_in_call_content_title)?.text?.takeIf { it == "202" } }

        // the in-call keypad (in the extended menu, swiped open) sends each key as DTMF
        swipe(screen.findViewById(R.id.fragment_call_btn_callmenutoggle), down = true)
        val keypadToggle = screen.findViewById<View>(R.id.fragment_call_callmenu_container_dialpadtoggle)
        assertTrue(keypadToggle.isShown)
        harness.tap(keypadToggle)
        val keypad = calls.until("the keypad") { screen.supportFragmentManager.findFragmentByTag("inCallDialpad") as DialpadFragment? }
        calls.press(keypad, "14")
        // Only DTMF lines are compared, and the whole list must match in order: an extra key, a
        // missing key or a swapped order never matches, and the wait fails.
        calls.until("the DTMF") { Endpoint.farEnd(first).filter { it.startsWith("DTMF") }.takeIf { it == listOf("DTMF 1", "DTMF 4") } }
        // Closes the keypad dialog. The pump that follows lets the dismissal finish before the
        // add-call button is checked.
        keypad.requireDialog().onBackPressed()
        calls.pump()

        // add call: the search dialog's dialpad places a second call; merge sends *0 and takes the held call back
        val add = screen.findViewById<View>(R.id.fragment_call_callmenu_btn_addcall)
        assertTrue(add.isShown)
        harness.tap(add)
        pickOnDialpad(screen.supportFragmentManager, "203")
        // The new call is any id that is not the first one, so this waits until the second call
        // exists.
        val second = calls.until("the second call") { calls.callIds().firstOrNull { it != first } }
        Endpoint.remoteAnswer(second)
        val merge = screen.findViewById<View>(R.id.fragment_call_callmenu_btn_mergecall)
        calls.until("the merge button") { merge.takeIf { it.isShown && it.isEnabled } }
        // Answering the second call puts the first on hold, which shows as a send-only re-INVITE.
        // Merge is only tapped once both calls are in this state.
        calls.until("the first call held") { Endpoint.farEnd(first).takeIf { it.last() == "re-INVITE a=sendonly" } }
        calls.until("the new call shown") { screen.findViewById<TextView>(R.id.fragment_call_in_call_content_title).text.takeIf { it == "203" } }
        harness.tap(merge)
        // The first lambda only adds both far-end logs to the failure message. The step itself
        // waits for exactly `*` and then `0` on the new call.
        calls.until("*0 on the new call", { " (first call: ${Endpoint.farEnd(first)}, new call: ${Endpoint.farEnd(second)})" }) {
            Endpoint.farEnd(second).filter { it.startsWith("DTMF") }.takeIf { it == listOf("DTMF *", "DTMF 0") } }
        calls.until("the held call back") { Endpoint.farEnd(first).takeIf { it.last() == "re-INVITE a=sendrecv" } }

        // transfer (in the base menu, swiped back): the number picked in the search dialog gets the current call
        swipe(screen.findViewById(R.id.fragment_call_btn_callmenutoggle), down = false)
        val transfer = screen.findViewById<View>(R.id.fragment_call_callmenu_container_transfer)
        assertTrue(transfer.isShown)
        harness.tap(transfer)
        pickOnDialpad(screen.supportFragmentManager, "204")
        // The transfer can go out on either call, so both logs are searched for a REFER that
        // carries 204.
        calls.until("the REFER") { listOf(first, second).firstOrNull { id -> Endpoint.farEnd(id).any { it.startsWith("REFER") && "204" in it } } }

        // back on the list, the row menu's transfer goes through the same dialog
        screen.onBackPressed()
        calls.pump()
        val list = calls.until("the list") { screen.supportFragmentManager.findFragmentById(R.id.activity_call_content) as? CallListFragment }
        // `singleOrNull` waits until exactly one call is left; it gives null while there are two
        // calls.
        val other = calls.until("one call left") { calls.callIds().singleOrNull() }
        // Finds the more button of the remaining row inside the list fragment's own RecyclerView.
        val row = calls.until("its row") { list.view?.findViewById<RecyclerView>(R.id.fragment_call_list_rv)?.findViewById<View>(R.id.fragment_call_incall_list_element_caller_more) }
        harness.tap(row)
        // `performIdentifierAction` returns false if no item handles the id, so the assertion
        // fails when the menu has no transfer entry.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.transfer_call, 0))
        // This time the search dialog lives in the list fragment's child manager, not in the
        // activity's manager that the single-call screen used.
        pickOnDialpad(list.childFragmentManager, "210")
        calls.until("the REFER of the list") { Endpoint.farEnd(other).takeIf { l -> l.any { it.startsWith("REFER") && "210" in it } } }
    }
}
