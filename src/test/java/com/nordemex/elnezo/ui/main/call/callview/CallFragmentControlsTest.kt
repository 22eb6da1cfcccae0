/*
 * Checks the single-call screen's own buttons, and managing a conference from a conference row,
 * against the SIP endpoint and the backend data. One test signs in with a mobile number, then
 * checks mute, hold and resume, and end call on one call. On a second call it checks that pull to
 * GSM sends a REFER to that mobile number. The other test joins a call to a live conference by
 * publishing the own member on the conference stream. It then opens the header dialog and the
 * manage screen, excludes a member and leaves. `signInWithMobile` and `callScreen` must run in
 * that order, and `callScreen` clears `calls.started` so it can be called more than once.
 */
package com.nordemex.elnezo.ui.main.call.callview

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.call.conference.header.ConferenceHeaderDialogFragment
import app.conference.participants.ui.ParticipantsFragment
import app.conference.stream.ConferenceRegistry
import app.conference.stream.StreamStopSender
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.nordemex.elnezo.CallHarness
import com.nordemex.elnezo.ui.main.call.callview.conference.manage.ManageConferenceFragment
import org.robolectric.shadows.ShadowPopupMenu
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

/**
 * The single-call screen's own end, hold/resume and mute buttons reach the call on the pjsua2 stand-in, and
 * pull to GSM hands the call to the mobile number registered at sign-in. A call in a live conference shows as a
 * conference row: its title shows the header dialog (PINs, dial-in numbers), its manage button the members;
 * excluding one, and leaving (the own member), reach the PBX.
 */
@RunWith(RobolectricTestRunner::class)
class CallFragmentControlsTest {
    private val calls = CallHarness()
    private val harness = calls.harness

    @After fun stop() = calls.shutdown()

    /** Logs in, skips the session choice, registers [mobile] for call-through and opens the main screen. */
    private fun signInWithMobile(mobile: String): Activity {
        // Goes through the login screen instead of `signIn`, because the mobile number has to be
        // entered on the register screen that follows the session choice.
        val start = harness.login().get()
        harness.skipSessionChoice(start).requireView().findViewById<EditText>(R.id.registergsm_et_number).setText(mobile)
        harness.tap(start.findViewById(R.id.registergsm_container))
        // Waits for the next activity that the app starts; the assertion after it fails if that
        // activity is not the main screen.
        val next = harness.idleUntil { shadowOf(harness.app).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The main activity is built by hand from the recorded intent, and the pump lets its
        // start-up work run before the activity is returned.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get().also { calls.pump() }
    }

    /** Dials [number] on the main screen, the far end answers, and a tap on its row opens the single-call screen. */
    private fun callScreen(main: Activity, number: String): Pair<CallActivity, String> {
        // Without this clear, a second call would find the call activity intent of the first call
        // and build a stale screen.
        calls.started.clear()
        calls.dial(main, number)
        // Takes the first call id. On the second use the earlier call has already ended, so the
        // only id left is the new one.
        val callId = calls.until("the call") { calls.callIds().firstOrNull() }
        val intent = calls.until("the call screen") { calls.started.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        val screen = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
        Endpoint.remoteAnswer(callId)
        val rows = screen.findViewById<RecyclerView>(R.id.fragment_call_list_rv)
        harness.tap(calls.until("the call row") { rows.getChildAt(0) })
        calls.until("the single-call screen") { screen.supportFragmentManager.findFragmentById(R.id.activity_call_content) as? CallFragment }
        // Waits for the title to show the dialled number, so the returned screen shows the call
        // that was just placed.
        calls.until("the caller") { screen.findViewById<TextView>(R.id.fragment_call_in_call_content_title)?.text?.takeIf { it == number } }
        return screen to callId
    }

    /** A downward fling on [view], as a finger would draw it (opens the extended menu). */
    private fun swipeDown(view: View) {
        val t = android.os.SystemClock.uptimeMillis()
        // Goes from y 10 through y 200 to y 400 within 40 ms, a fast downward fling that the menu
        // toggle takes as the gesture to open the extended menu.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10f, 200f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10f, 400f, 0))
        harness.idle(300)
    }

    @Test
    fun callScreenButtonsReachTheCallAndPullToGsmHandsItToTheMobile() {
        // Spaces are allowed in the number because the REFER check at the end removes all spaces
        // before it compares.
        val main = signInWithMobile("+49 171 1234567")
        val (screen, callId) = callScreen(main, "202")
        // `!!` fails the test at once if the account has no call under this id.
        val call = SipService.activeSipAccounts.values.first().getCall(callId)!!
        // Views are looked up inside the base menu, which keeps them apart from same-named views
        // in the extended menu.
        val base = screen.findViewById<View>(R.id.fragment_call_menu_base)

        // mute: the call's microphone is muted, the button says so
        calls.until("the buttons enabled") { base.findViewById<View>(R.id.fragment_call_callmenu_btn_mutetoggle).takeIf { it.isEnabled } }
        harness.tap(base.findViewById(R.id.fragment_call_callmenu_container_mutetoggle))
        // Waits on the call object's own muted flag, not on the button, so the check proves that
        // the tap reached the call.
        calls.until("mute") { call.muted.takeIf { it } }
        // The content description is the only place where the button shows its state, so the test
        // reads it to check the label.
        assertEquals(screen.getString(R.string.content_description_call_fragment_microphone_muted),
            base.findViewById<View>(R.id.fragment_call_callmenu_btn_mutetoggle).contentDescription)

        // hold, then the same button (now "swap") resumes it
        harness.tap(base.findViewById(R.id.fragment_call_callmenu_container_hold))
        // Hold shows as a send-only re-INVITE, and the same button then changes its label to the
        // swap text.
        calls.until("hold") { Endpoint.farEnd(callId).takeIf { it.last() == "re-INVITE a=sendonly" } }
        calls.until("the swap label") { screen.findViewById<TextView>(R.id.fragment_call_callmenu_hold_text).text.takeIf { it == screen.getString(R.string.swap_call) } }
        harness.tap(base.findViewById(R.id.fragment_call_callmenu_container_hold))
        // A second tap on the same container sends a send-receive re-INVITE, which resumes the
        // call.
        calls.until("resume") { Endpoint.farEnd(callId).takeIf { it.last() == "re-INVITE a=sendrecv" } }

        // end: BYE, and the call screen closes
        harness.tap(base.findViewById(R.id.fragment_call_callmenu_container_endcall))
        calls.until("the BYE") { Endpoint.farEnd(callId).takeIf { it.last() == "BYE" } }
        // The screen only closes once the far end has seen the BYE, so the two waits run in this
        // order.
        calls.until("the call screen closed") { screen.isFinishing.takeIf { it } }

        // pull to GSM (in the extended menu): the call is transferred to the registered mobile number
        val (gsmScreen, gsmCall) = callScreen(main, "203")
        swipeDown(gsmScreen.findViewById(R.id.fragment_call_btn_callmenutoggle))
        val pull = gsmScreen.findViewById<View>(R.id.fragment_call_callmenu_container_pulltogsm)
        assertTrue(pull.isShown)
        harness.tap(pull)
        val refer = calls.until("the REFER") { Endpoint.farEnd(gsmCall).firstOrNull { it.startsWith("REFER") } }
        // With spaces removed, "1711234567" is found both in "+491711234567" and in a national
        // form that has a leading zero. The REFER line is passed as the message if the check
        // fails.
        assertTrue(refer, "1711234567" in refer.replace(" ", ""))
    }

    @Test
    fun manageConferenceListsTheMembersAndExcludesOneOnThePbx() {
        val main: Activity = harness.signIn().get()
        // the app in the foreground opens the conference stream (Robolectric's ProcessLifecycleOwner never reports it)
        StreamStopSender().sendStartStream(harness.app)
        calls.pump()
        // `live` and `members` are the backend's own JSON objects, so changes the app makes on the
        // PBX show up in them, and the waits below read them directly.
        val live = harness.backend.data.list("liveConferences")[0].asJsonObject
        val members = live.getAsJsonArray("members")
        calls.started.clear()
        calls.dial(main, "701")
        val callId = calls.until("the call") { calls.callIds().firstOrNull() }
        val intent = calls.until("the call screen") { calls.started.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        val screen = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
        // The extra string is passed to `remoteAnswer` as part of the far end's answer.
        Endpoint.remoteAnswer(callId, "X-Elnezo-Conf-PIN: 4711")
        // Waits until the app has received the live conference over the stream, before the own
        // member is added to it.
        calls.until("the live conference") { ConferenceRegistry.conferencesById[live.get("uuid").asString] }
        // the PBX puts the call into the live conference as the user's own (moderator) member
        val self = JsonParser.parseString("""{"uuid":"m-701-3","caller_id_num":"201","caller_id_name":"Anna Berg",
            "caller_id_context":"internal","moderator":true,"raise_hand":false,"talking":false,"floor":false,"muted":false,"self":true}""").asJsonObject
        // The call label ties this member to the app's call; without it the row would not be shown
        // as a conference row.
        self.addProperty("call_label", SipService.activeSipAccounts.values.first().getCall(callId)!!.callLabel)
        // Adding the member to the backend's list as well keeps the data consistent with the event
        // that is published next.
        members.add(self)
        // Publishes an add-member event on the conference stream, so the app learns that the own
        // member has joined.
        harness.backend.streams.publish("conferences", JsonObject().apply {
            addProperty("action", "add-member")
            add("conference", JsonParser.parseString("""{"uuid":"${live.get("uuid").asString}","name":"Team weekly","size":3,"muted":false,"locked":false,"video":false}"""))
            add("members", JsonArray().apply { add(self) })
        }, "dynamic")

        // a tap on the conference row's title shows the header dialog: the PINs and the dial-in numbers
        val rows = screen.findViewById<RecyclerView>(R.id.fragment_call_list_rv)
        // The manage button only appears on a conference row, so waiting for it proves that the
        // row has become a conference row.
        calls.until("the conference row") { rows.findViewById<View>(R.id.manage_conference_button) }
        harness.tap(rows.findViewById(R.id.fragment_call_incall_list_element_caller_title))
        val header = calls.until("the header dialog") { screen.supportFragmentManager.fragments.filterIsInstance<ConferenceHeaderDialogFragment>().firstOrNull()?.view }
        // `containsAll` lets the dialog list more entries than the ones checked, and the order
        // does not matter.
        calls.until("the PINs") { calls.texts(header.findViewById(R.id.conference_header_dialog_pin_rv)).takeIf { it.containsAll(listOf("9701", "1701")) } }
        calls.until("the numbers") { calls.texts(header.findViewById(R.id.conference_header_dialog_phone_rv)).takeIf { it.containsAll(listOf("701", "+49301234560701")) } }
        // The header dialog is closed first, so the next tap lands on the row and not on the
        // dialog.
        harness.tap(header.findViewById(R.id.close_Button_header_dialog))

        // the conference row's manage button opens the conference's members
        harness.tap(calls.until("the conference row") { rows.findViewById<View>(R.id.manage_conference_button) })
        val manage = calls.until("manage conference") { screen.supportFragmentManager.findFragmentById(R.id.activity_call_content) as? ManageConferenceFragment }
        val participants = calls.until("the participants") { manage.childFragmentManager.fragments.filterIsInstance<ParticipantsFragment>().firstOrNull()?.view }
        // The participants fragment's root may itself be the list; otherwise the list is looked up
        // inside it.
        val list = participants as? RecyclerView ?: participants.findViewById<RecyclerView>(R.id.fragment_participants_items)
        // Waits until the names of both other members appear in some row text, which shows that
        // the member list has loaded.
        calls.until("the members listed") { calls.texts(list).takeIf { t -> listOf("Ben Kovac", "Dr. Weiss").all { n -> t.any { n in it } } } }

        // exclude Ben from his row's menu: he is taken out of the conference on the PBX
        val ben = (0 until list.childCount).map { list.getChildAt(it) }.first { r -> calls.texts(r).any { "Ben Kovac" in it } }
        harness.tap(ben.findViewById(R.id.fragment_conference_participant_more))
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.exclude_member, 0))
        // The exclusion counts as done once the backend's member list no longer holds that
        // member's uuid.
        calls.until("Ben excluded") { members.none { it.asJsonObject.get("uuid").asString == "m-701-1" }.takeIf { it } }

        // leave from the own row's menu: the own member is taken out of the conference on the PBX
        val own = calls.until("the own row") { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r -> calls.texts(r).any { "Anna Berg" in it } } }
        harness.tap(own.findViewById(R.id.fragment_conference_participant_more))
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.leave_conference, 0))
        // Leaving removes the own member, the one added above with uuid m-701-3, from the
        // backend's member list.
        calls.until("the own member gone") { members.none { it.asJsonObject.get("uuid").asString == "m-701-3" }.takeIf { it } }
        // The other member must still be listed, so the check proves that only the own row was
        // removed and the list was not simply cleared.
        calls.until("the own row gone") { calls.texts(list).takeIf { t -> t.none { "Anna Berg" in it } && t.any { "Dr. Weiss" in it } } }
        // the PBX then ends the own leg: the call is gone and the call screen closes
        Endpoint.remoteHangup(callId, 0)
        calls.until("the call gone") { calls.callIds().isEmpty().takeIf { it } }
        calls.until("the call screen closed") { screen.isFinishing.takeIf { it } }
    }
}
