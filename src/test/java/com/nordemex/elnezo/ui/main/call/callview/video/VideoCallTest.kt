package com.nordemex.elnezo.ui.main.call.callview.video

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.dialpad.ui.DialpadFragment
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.ui.main.call.CallActivity
import com.nordemex.elnezo.ui.main.call.callview.CallFragment
import com.nordemex.elnezo.ui.main.search.SearchDialogFragment
import com.google.gson.JsonObject
import app.conference.stream.ConferenceRegistry
import app.conference.stream.StreamStopSender
import app.sip.videoroom.state.VideoRoomUtils
import com.google.gson.JsonParser
import androidx.recyclerview.widget.RecyclerView
import com.nordemex.sipservice.internal.pjsip.SipService
import com.nordemex.sipservice.internal.videoroom.websocket.WebSocketService
import mobile.app.sunrise.cloudpbx.R
import org.json.JSONObject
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
import stubs.videoroom.MediaServer
import java.util.concurrent.TimeUnit

/** Video in a call from the call screen: the SIP MESSAGE, the room on the media-server stand-in, the video screen and its controls. */
@RunWith(RobolectricTestRunner::class)
class VideoCallTest {
    private val harness = AppHarness()
    private val media = MediaServer()
    private var sip: ServiceController<SipService>? = null
    private var ws: ServiceController<WebSocketService>? = null
    private var startId = 0
    private val started = mutableListOf<Intent>()

    @After fun stop() {
        ws?.destroy()
        sip?.destroy()
        sip?.get()?.workerThread?.join(5000)
        SipService.activeSipAccounts.clear()
        VideoRoomUtils.defaultHelper.activeVideoRooms.clear()
        ConferenceRegistry.linksByCallLabel.clear()
        ConferenceRegistry.conferencesById.clear()
        media.shutdown()
        harness.shutdown()
    }

    /** Runs the services (SIP and the video-room client) and collects the activities the app started. */
    private fun pump(ms: Long = 250) {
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
        repeat(60) { pump(); step()?.let { return it } }
        throw AssertionError("timed out waiting for $what; media server got ${media.received.map { it.optJSONObject("body")?.optString("request") ?: it.optString("janus") }}")
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Signs in, dials [number] on the dialpad, the far end answers; returns the call screen and the call id. */
    private fun answeredCall(number: String, vararg answer: String): Pair<CallActivity, String> {
        val main: Activity = harness.signIn().get()
        // the app in the foreground opens the conference stream (Robolectric's ProcessLifecycleOwner never reports it)
        StreamStopSender().sendStartStream(harness.app)
        pump()
        harness.tap(main.findViewById(R.id.fab_bottom_appbar))
        val dialpad = (main as FragmentActivity).supportFragmentManager
            .findFragmentByTag(DialpadFragment::class.java.canonicalName) as DialpadFragment
        val keys = mapOf('0' to R.id.dialpad_btn_0, '1' to R.id.dialpad_btn_1, '2' to R.id.dialpad_btn_2, '7' to R.id.dialpad_btn_7)
        for (c in number) harness.tap(dialpad.requireView().findViewById(keys.getValue(c)), 100)
        harness.tap(dialpad.requireView().findViewById(R.id.dialpad_btn_call))
        val callId = until("the call") { SipService.activeSipAccounts.values.flatMap { it.getActiveCallIds() }.firstOrNull() }
        val intent = until("the call screen") { started.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        val screen = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
        Endpoint.remoteAnswer(callId, *answer)
        until("the call row") { texts(screen.findViewById(R.id.fragment_call_list_rv)).takeIf { t -> t.any { it.contains(number) } } }
        return screen to callId
    }

    @Test
    fun videoStartsInACallAndTheRoomShows() {
        shadowOf(harness.app).grantPermissions(Manifest.permission.CAMERA)
        val (screen, callId) = answeredCall("202")
        val page = startVideo(screen)
        val view = page.requireView()
        until("the own tile") { view.findViewById<TextView>(R.id.fragment_video_video2_name).text.takeIf { it.contains("Anna") } }
        val roomId = "room-7"
        val room = media.rooms.getValue(roomId)

        // the far end joins with its camera: the app subscribes to its feed
        media.addRemotePublisher(roomId, "bob-uuid:202@pbx.example:0:high", "video")
        until("the answer to the far end's feed") { sent("start", "answer") }

        // video off: the camera is no longer published; on again: a new offer
        harness.tap(view.findViewById(R.id.fragment_video_call_callmenu_btn_videotoggle))
        until("unpublish") { sent("unpublish") }
        val offers = media.received.count { it.optJSONObject("jsep")?.optString("type") == "offer" }
        harness.tap(view.findViewById(R.id.fragment_video_call_callmenu_btn_videotoggle))
        until("a new offer") { media.received.count { it.optJSONObject("jsep")?.optString("type") == "offer" }.takeIf { it > offers } }
        harness.tap(view.findViewById(R.id.fragment_video_video_switch))

        // add participant opens the search
        harness.tap(view.findViewById(R.id.fragment_video_call_toolbar_add))
        val search = until("the search") { screen.supportFragmentManager.findFragmentByTag("searchDialog") as? SearchDialogFragment }
        search.dismiss()

        // back leaves the video: the call is held and the call screen shows again
        harness.tap(view.findViewById(R.id.fragment_video_call_toolbar_back))
        until("hold") { Endpoint.farEnd(callId).takeIf { "re-INVITE a=sendonly" in it } }
        until("the call screen") { (screen.supportFragmentManager.findFragmentById(R.id.activity_call_content) !is VideoFragment).takeIf { it } }
        assertTrue(room.members.isNotEmpty())
    }

    @Test
    fun conferenceControlsInAVideoConferenceReachThePbx() {
        shadowOf(harness.app).grantPermissions(Manifest.permission.CAMERA)
        val live = harness.backend.data.list("liveConferences")[0].asJsonObject
        val members = live.getAsJsonArray("members")
        members[1].asJsonObject.addProperty("raise_hand", true)
        val (screen, callId) = answeredCall("701", "X-Elnezo-Conf-PIN: 4711")
        until("the live conference") { ConferenceRegistry.conferencesById[live.get("uuid").asString] }
        // the PBX puts the call into the live conference as the user's own (moderator) member
        val self = JsonParser.parseString("""{"uuid":"m-701-3","caller_id_num":"201","caller_id_name":"Anna Berg",
            "caller_id_context":"internal","moderator":true,"raise_hand":false,"talking":false,"floor":false,"muted":false,"self":true}""").asJsonObject
        self.addProperty("call_label", SipService.activeSipAccounts.values.first().getCall(callId)!!.callLabel)
        members.add(self)
        harness.backend.streams.publish("conferences", JsonObject().apply {
            addProperty("action", "add-member")
            add("conference", JsonParser.parseString("""{"uuid":"${live.get("uuid").asString}","name":"Team weekly","size":3,"muted":false,"locked":false,"video":false}"""))
            add("members", com.google.gson.JsonArray().apply { add(self) })
        }, "dynamic")
        until("the call in the conference") { ConferenceRegistry.getConferenceByCallLabel(self.get("call_label").asString) }
        val page = startVideo(screen)
        val view = page.requireView()

        // the participants sheet: the mute icon of a member mutes it on the PBX
        harness.tap(view.findViewById(R.id.fragment_video_call_callmenu_btn_more))
        val sheetFragment = until("the participants sheet") { page.childFragmentManager.findFragmentByTag("participantsControlDialog") as? DialogFragment }
        val sheet = until("its rows") { sheetFragment.view?.takeIf { it.isShown } }
        val rows = sheet.findViewById<RecyclerView>(R.id.fragment_participants_items)
        val ben = until("Ben's row") { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { "Ben Kovac" in texts(it) } }
        harness.tap(ben.findViewById(R.id.participant_mute_icon))
        until("Ben muted") { members[0].asJsonObject.get("muted").asBoolean.takeIf { it } }
        sheetFragment.requireDialog().onBackPressed()
        pump()

        // the options sheet: mute all, lock, lower hands
        for ((option, done) in listOf<Pair<Int, () -> Boolean>>(
            R.id.fragment_video_call_options_dialog_mute_all_container to { live.get("muted").asBoolean },
            R.id.fragment_video_call_options_dialog_lock_conference_container to { live.get("locked").asBoolean },
            R.id.fragment_video_call_options_dialog_lower_hands_container to { !members[1].asJsonObject.get("raise_hand").asBoolean })) {
            harness.tap(view.findViewById(R.id.fragment_video_call_toolbar_manage))
            val options = until("the options sheet") { page.childFragmentManager.fragments.filterIsInstance<VideoOptionsDialogFragment>().firstOrNull()?.view }
            harness.tap(options.findViewById(option))
            until("the change on the PBX") { done().takeIf { it } }
        }

        // the moderator ends the call: the conference is closed on the PBX (which then ends its calls)
        harness.tap(view.findViewById(R.id.fragment_video_call_callmenu_container_endcall))
        until("the conference closed") { harness.backend.data.list("liveConferences").none { it.asJsonObject.get("uuid") == live.get("uuid") }.takeIf { it } }
    }

    /**
     * Opens the call's detail screen with a tap on the call's row and
     * taps its video button; the video-start service answers the MESSAGE with room-7 on the media server. Returns the
     * first video page.
     */
    private fun startVideo(screen: CallActivity): VideoViewFragment {
        harness.tap(until("the call row") { screen.findViewById<RecyclerView>(R.id.fragment_call_list_rv).getChildAt(0) })
        until("the call detail") { screen.supportFragmentManager.findFragmentById(R.id.activity_call_content) as? CallFragment }
        val video = screen.findViewById<View>(R.id.toolbar_video_icon)
        until("the video button") { video.takeIf { it.isShown && it.isEnabled } }
        val sent = Endpoint.farEnd("sip:video-start@sip.example").size
        harness.tap(video)
        val message = until("the MESSAGE") { Endpoint.farEnd("sip:video-start@sip.example").getOrNull(sent) }
        val body = JSONObject(message.substringAfter("text/plain ").substringBefore("\n"))
        Endpoint.deliverInstantMessage(sipUser(), "<sip:video-start@sip.example>", JSONObject()
            .put("id", "room-7").put("server", media.start()).put("device_uuid", body.getString("device_uuid"))
            .put("call_label", body.getString("call_label")).toString())
        until("the room") { media.rooms["room-7"]?.publishers?.takeIf { it.isNotEmpty() } }
        val fragment = until("the video screen") { screen.supportFragmentManager.findFragmentById(R.id.activity_call_content) as? VideoFragment }
        return until("the video page") { fragment.childFragmentManager.fragments.filterIsInstance<VideoViewFragment>().firstOrNull()?.takeIf { it.view?.isShown == true } }
    }

    private fun sipUser() = SipService.activeSipAccounts.keys.first().substringAfter("sip:").substringBefore("@")

    private fun sent(request: String, jsepType: String? = null) = media.received.any {
        (it.optJSONObject("body")?.optString("request") ?: it.optString("janus")) == request &&
            (jsepType == null || it.optJSONObject("jsep")?.optString("type") == jsepType)
    }
}
