package com.nordemex.elnezo.ui.main.call.callview

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import app.call.conference.header.ConferenceHeaderDialogFragment
import app.conference.participants.ui.ParticipantsFragment
import app.conference.stream.ConferenceRegistry
import app.conference.stream.StreamStopSender
import app.dialpad.ui.DialpadFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.nordemex.elnezo.ui.main.call.callview.conference.manage.ManageConferenceFragment
import com.nordemex.sipservice.internal.videoroom.websocket.WebSocketService
import org.robolectric.shadows.ShadowPopupMenu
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
 * pull to GSM hands the call to the mobile number registered at sign-in. A call in a live conference shows as a
 * conference row: its title shows the header dialog (PINs, dial-in numbers), its manage button the members, and
 * excluding one reaches the PBX.
 */
@RunWith(RobolectricTestRunner::class)
class CallFragmentControlsTest {
    private val harness = AppHarness()
    private var sip: ServiceController<SipService>? = null
    private var ws: ServiceController<WebSocketService>? = null
    private var startId = 0
    private val started = mutableListOf<Intent>()

    @After fun stop() {
        ws?.destroy()
        sip?.destroy()
        sip?.get()?.workerThread?.join(5000) // the service's worker ends before the next test starts one
        SipService.activeSipAccounts.clear()
        ConferenceRegistry.linksByCallLabel.clear()
        ConferenceRegistry.conferencesById.clear()
        harness.shutdown()
    }

    /** Runs the SIP service on the intents the app sent and collects the activities it started. */
    private fun pump(ms: Long = 500) {
        harness.idle(ms)
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
        val shadow = shadowOf(harness.app)
        while (true) {
            val i = shadow.nextStartedService ?: break
            when (i.component?.className) {
                SipService::class.java.name -> (sip ?: Robolectric.buildService(SipService::class.java).create().also { sip = it })
                    .withIntent(i).startCommand(0, ++startId)
                WebSocketService::class.java.name -> (ws ?: Robolectric.buildService(WebSocketService::class.java).create().also { ws = it })
                    .withIntent(i).startCommand(0, ++startId)
            }
        }
        while (true) started += shadow.nextStartedActivity ?: break
    }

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
        val keys = mapOf('0' to R.id.dialpad_btn_0, '1' to R.id.dialpad_btn_1, '7' to R.id.dialpad_btn_7, '2' to R.id.dialpad_btn_2, '3' to R.id.dialpad_btn_3)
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

    @Test
    fun manageConferenceListsTheMembersAndExcludesOneOnThePbx() {
        val main: Activity = harness.signIn().get()
        // the app in the foreground opens the conference stream (Robolectric's ProcessLifecycleOwner never reports it)
        StreamStopSender().sendStartStream(harness.app)
        pump()
        val live = harness.backend.data.list("liveConferences")[0].asJsonObject
        val members = live.getAsJsonArray("members")
        started.clear()
        harness.tap(main.findViewById(R.id.fab_bottom_appbar))
        val dialpad = (main as FragmentActivity).supportFragmentManager
            .findFragmentByTag(DialpadFragment::class.java.canonicalName) as DialpadFragment
        for (k in listOf(R.id.dialpad_btn_7, R.id.dialpad_btn_0, R.id.dialpad_btn_1)) harness.tap(dialpad.requireView().findViewById(k), 100)
        harness.tap(dialpad.requireView().findViewById(R.id.dialpad_btn_call))
        val callId = until("the call") { callIds().firstOrNull() }
        val intent = until("the call screen") { started.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        val screen = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
        Endpoint.remoteAnswer(callId, "X-Elnezo-Conf-PIN: 4711")
        until("the live conference") { ConferenceRegistry.conferencesById[live.get("uuid").asString] }
        // the PBX puts the call into the live conference as the user's own (moderator) member
        val self = JsonParser.parseString("""{"uuid":"m-701-3","caller_id_num":"201","caller_id_name":"Anna Berg",
            "caller_id_context":"internal","moderator":true,"raise_hand":false,"talking":false,"floor":false,"muted":false,"self":true}""").asJsonObject
        self.addProperty("call_label", SipService.activeSipAccounts.values.first().getCall(callId)!!.callLabel)
        members.add(self)
        harness.backend.streams.publish("conferences", JsonObject().apply {
            addProperty("action", "add-member")
            add("conference", JsonParser.parseString("""{"uuid":"${live.get("uuid").asString}","name":"Team weekly","size":3,"muted":false,"locked":false,"video":false}"""))
            add("members", JsonArray().apply { add(self) })
        }, "dynamic")

        // a tap on the conference row's title shows the header dialog: the PINs and the dial-in numbers
        val rows = screen.findViewById<RecyclerView>(R.id.fragment_call_list_rv)
        until("the conference row") { rows.findViewById<View>(R.id.manage_conference_button) }
        harness.tap(rows.findViewById(R.id.fragment_call_incall_list_element_caller_title))
        val header = until("the header dialog") { screen.supportFragmentManager.fragments.filterIsInstance<ConferenceHeaderDialogFragment>().firstOrNull()?.view }
        until("the PINs") { texts(header.findViewById(R.id.conference_header_dialog_pin_rv)).takeIf { it.containsAll(listOf("9701", "1701")) } }
        until("the numbers") { texts(header.findViewById(R.id.conference_header_dialog_phone_rv)).takeIf { it.containsAll(listOf("701", "+49301234560701")) } }
        harness.tap(header.findViewById(R.id.close_Button_header_dialog))

        // the conference row's manage button opens the conference's members
        harness.tap(until("the conference row") { rows.findViewById<View>(R.id.manage_conference_button) })
        val manage = until("manage conference") { screen.supportFragmentManager.findFragmentById(R.id.activity_call_content) as? ManageConferenceFragment }
        val participants = until("the participants") { manage.childFragmentManager.fragments.filterIsInstance<ParticipantsFragment>().firstOrNull()?.view }
        val list = participants as? RecyclerView ?: participants.findViewById<RecyclerView>(R.id.fragment_participants_items)
        until("the members listed") { texts(list).takeIf { t -> listOf("Ben Kovac", "Dr. Weiss").all { n -> t.any { n in it } } } }

        // exclude Ben from his row's menu: he is taken out of the conference on the PBX
        val ben = (0 until list.childCount).map { list.getChildAt(it) }.first { r -> texts(r).any { "Ben Kovac" in it } }
        harness.tap(ben.findViewById(R.id.fragment_conference_participant_more))
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.exclude_member, 0))
        until("Ben excluded") { members.none { it.asJsonObject.get("uuid").asString == "m-701-1" }.takeIf { it } }
    }
}
