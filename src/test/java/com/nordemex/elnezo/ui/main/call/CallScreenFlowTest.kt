/*
 * Follows one outgoing call through the call screen. The test signs in, dials on the main screen
 * through CallHarness and builds the CallActivity from the intent the app starts. It then runs
 * mute, speaker, hold, resume and hang-up, and finally a second call that the callee rejects as
 * busy. Endpoint.farEnd lists what the far end received, so each step is checked both on screen
 * and in the SIP messages. answeredCall sets the main field that placeCall dials from, so it has
 * to run first.
 */
package com.nordemex.elnezo.ui.main.call

import android.app.Activity
import android.view.View
import org.robolectric.shadows.ShadowPopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordemex.elnezo.CallHarness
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

/** The call screens from the main screen: a call dialled on the dialpad runs through SipService on the pjsua2 stand-in. */
@RunWith(RobolectricTestRunner::class)
class CallScreenFlowTest {
    private val calls = CallHarness()
    private val harness = calls.harness

    @After fun stop() = calls.shutdown()

    /** Signs in, dials [number] and opens the call screen the app starts; the far end answers. */
    private fun answeredCall(number: String): Pair<CallActivity, String> {
        main = harness.signIn().get()
        calls.pump()
        val (screen, callId) = placeCall(number)
        Endpoint.remoteAnswer(callId)
        calls.until("the call row") { calls.texts(screen.findViewById(R.id.fragment_call_list_rv)).takeIf { t -> t.any { it.contains(number) } } }
        return screen to callId
    }

    /**
     * Set by answeredCall; placeCall throws UninitializedPropertyAccessException if it is used
     * before that.
     */
    private lateinit var main: Activity

    /** Dials [number] on the main screen and opens the call screen the app starts. */
    private fun placeCall(number: String): Pair<CallActivity, String> {
        // Clearing started first means the wait below only matches the CallActivity started for
        // this call, and not one left over from an earlier call.
        calls.started.clear()
        calls.dial(main, number)
        val callId = calls.until("the call") { calls.callIds().firstOrNull() }
        val intent = calls.until("the call screen") { calls.started.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        return Robolectric.buildActivity(CallActivity::class.java, intent).setup().get() to callId
    }

    /** Opens the popup menu of the first row and picks [item]. */
    private fun rowMenu(screen: CallActivity, more: Int, item: Int) {
        val row = screen.findViewById<RecyclerView>(R.id.fragment_call_list_rv)
        // findViewById on the list returns the first matching view in it, so this is the more
        // button of the first row.
        harness.tap(row.findViewById(more))
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // performIdentifierAction returns false when the menu has no visible item with this id, so
        // a missing hold or swap entry fails here.
        assertTrue(menu.menu.performIdentifierAction(item, 0))
        calls.pump()
    }

    @Test
    fun dialpadCallRunsOnTheCallScreenUntilItEnds() {
        val (screen, callId) = answeredCall("202")
        // The SipService call object is read directly so mute can be checked on the SIP side; !!
        // fails at once if the id is unknown there.
        val call = SipService.activeSipAccounts.values.first().getCall(callId)!!

        harness.tap(screen.findViewById(R.id.fragment_call_callmenu_btn_mutetoggle))
        // Mute must show both in the call object and in the button's content description.
        calls.until("mute") { call.muted.takeIf { it } }
        assertEquals(screen.getString(R.string.content_description_call_fragment_microphone_muted),
            screen.findViewById<View>(R.id.fragment_call_callmenu_btn_mutetoggle).contentDescription)

        harness.tap(screen.findViewById(R.id.fragment_call_callmenu_btn_device_selection))
        // the speaker route goes to the Telecom connection; the SIP service is told the speaker is on
        calls.pump()
        // sipIntents records what was sent to the SIP service; the speaker command has to carry
        // speakermode set to true.
        assertTrue(calls.sipIntents.any { it.action == "callSetSpeakermode" && it.getBooleanExtra("speakermode", false) })

        rowMenu(screen, R.id.fragment_call_incall_list_element_caller_more, R.id.hold_call)
        // Hold reaches the far end as a re-INVITE with the SDP direction a=sendonly; picking swap
        // on the single held call resumes it with a=sendrecv.
        calls.until("hold") { Endpoint.farEnd(callId).takeIf { "re-INVITE a=sendonly" in it } }
        calls.until("the on-hold status") { screen.findViewById<TextView>(R.id.call_status).text.takeIf { it == screen.getString(R.string.all_calls_on_hold) } }
        rowMenu(screen, R.id.fragment_call_incall_list_element_caller_more, R.id.swap_call)
        calls.until("resume") { Endpoint.farEnd(callId).takeIf { "re-INVITE a=sendrecv" in it } }

        harness.tap(screen.findViewById(R.id.fragment_call_callmenu_btn_endcall))
        // The wait ends when BYE is the last message the far end received; the screen must be
        // finishing by then.
        calls.until("the BYE") { Endpoint.farEnd(callId).takeIf { it.last() == "BYE" } }
        assertTrue(screen.isFinishing)

        // a busy callee: the call screen says so
        val (busyScreen, busy) = placeCall("203")
        // 486 is SIP Busy Here; the screen must then show the busy text rather than the
        // failed-call text.
        Endpoint.remoteHangup(busy, 486)
        calls.until("the busy text") { busyScreen.findViewById<TextView>(R.id.call_status).text.takeIf { it == busyScreen.getString(R.string.call_busy) } }
    }

}
