/*
 * Starts video from a call's detail screen and checks the room on the media server, the video
 * controls and the conference controls. Each test signs in and answers a call through
 * `answeredCall`; `conferenceCall` also adds the own member to the first live conference.
 * `startVideo` then sends the video-start MESSAGE, answers it with a room on `media`, and returns
 * the first video page. The checks read the request log that `media.received` keeps and the
 * backend's live conference JSON. The private `until` adds that request log to every failure
 * message.
 */
package com.nordemex.elnezo.ui.main.call.callview.video

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.nordemex.elnezo.CallHarness
import com.nordemex.elnezo.ui.main.call.CallActivity
import com.nordemex.elnezo.ui.main.call.callview.CallFragment
import com.nordemex.elnezo.ui.main.search.SearchDialogFragment
import com.google.gson.JsonObject
import app.conference.stream.ConferenceRegistry
import app.conference.stream.StreamStopSender
import com.google.gson.JsonParser
import androidx.recyclerview.widget.RecyclerView
import com.nordemex.sipservice.internal.pjsip.SipService
import mobile.app.sunrise.cloudpbx.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Endpoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.videoroom.MediaServer

/** Video in a call from the call screen: the SIP MESSAGE, the room on the media-server stand-in, the video screen and its controls. */
@RunWith(RobolectricTestRunner::class)
class VideoCallTest {
    private val calls = CallHarness()
    private val harness = calls.harness
    /**
     * Started for the reply to each video-start MESSAGE and shut down after each test, together
     * with the calls.
     */
    private val media = MediaServer()

    @After fun stop() {
        calls.shutdown()
        media.shutdown()
    }

    /** Signs in, dials [number] on the dialpad, the far end answers; returns the call screen and the call id. */
    private fun answeredCall(number: String, vararg answer: String): Pair<CallActivity, String> {
        val main: Activity = harness.signIn().get()
        // the app in the foreground opens the conference stream (Robolectric's ProcessLifecycleOwner never reports it)
        StreamStopSender().sendStartStream(harness.app)
        // Gives the stream 250 to open before the dial, so conference events are not missed.
        calls.pump(250)
        calls.dial(main, number)
        val callId = until("the call") { calls.callIds().firstOrNull() }
        val intent = until("the call screen") { calls.started.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        val screen = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
        // Any extra answer strings are passed on as they are, so `conferenceCall` can add its PIN
        // line.
        Endpoint.remoteAnswer(callId, *answer)
        // Waits until some row text contains the dialled number, which shows that the list has the
        // answered call.
        until("the call row") { calls.texts(screen.findViewById(R.id.fragment_call_list_rv)).takeIf { t -> t.any { it.contains(number) } } }
        return screen to callId
    }

    @Test
    fun videoStartsInACallAndTheRoomShows() {
        // Camera permission is granted before the video starts, so the app can publish its own
        // camera.
        shadowOf(harness.app).grantPermissions(Manifest.permission.CAMERA)
        val (screen, callId) = answeredCall("202")
        val page = startVideo(screen)
        val view = page.requireView()
        // Waits until the own tile shows the signed-in user's name, which shows that the own feed
        // is placed.
        until("the own tile") { view.findViewById<TextView>(R.id.fragment_video_video2_name).text.takeIf { it.contains("Anna") } }
        // the controls a tap on the video shows lie on the screen, each with a size
        page.showControls()
        calls.pump(100)
        for (id in listOf(R.id.fragment_video_call_toolbar_back, R.id.fragment_video_call_toolbar_add, R.id.fragment_video_video_switch,
                R.id.fragment_video_call_callmenu_container_endcall, R.id.fragment_video_call_callmenu_btn_mutetoggle,
                R.id.fragment_video_call_callmenu_btn_videotoggle, R.id.fragment_video_call_callmenu_btn_more)) {
            val control = view.findViewById<View>(id)
            val at = IntArray(2).also { control.getLocationInWindow(it) }
            // The bottom edge must fit in the root: a control at y 1800 that is 120 high fails on
            // a root 1900 high. The control's resource name is the failure message.
            assertTrue(screen.resources.getResourceEntryName(id), control.isShown && control.width > 0 && control.height > 0 && at[1] + control.height <= view.rootView.height)
        }
        val roomId = "room-7"
        // `getValue` throws if there is no room with this id, which is the room that `startVideo`
        // answered with.
        val room = media.rooms.getValue(roomId)

        // the far end joins with its camera: the app subscribes to its feed
        media.addRemotePublisher(roomId, "bob-uuid:202@pbx.example:0:high", "video")
        // The app must have sent a start request that carries an answer jsep, so it subscribed to
        // the new feed.
        until("the answer to the far end's feed") { sent("start", "answer") }

        // video off: the camera is no longer published; on again: a new offer
        harness.tap(view.findViewById(R.id.fragment_video_call_callmenu_btn_videotoggle))
        until("unpublish") { sent("unpublish") }
        // Offers are counted before video is turned back on, so the wait below needs a strictly
        // larger count, one more offer than before.
        val offers = media.received.count { it.optJSONObject("jsep")?.optString("type") == "offer" }
        harness.tap(view.findViewById(R.id.fragment_video_call_callmenu_btn_videotoggle))
        until("a new offer") { media.received.count { it.optJSONObject("jsep")?.optString("type") == "offer" }.takeIf { it > offers } }
        harness.tap(view.findViewById(R.id.fragment_video_video_switch))

        // add participant opens the search
        harness.tap(view.findViewById(R.id.fragment_video_call_toolbar_add))
        // The search is found by its tag in the activity's manager and dismissed, so it does not
        // cover the back button.
        val search = until("the search") { screen.supportFragmentManager.findFragmentByTag("searchDialog") as? SearchDialogFragment }
        search.dismiss()

        // back leaves the video: the call is held and the call screen shows again
        harness.tap(view.findViewById(R.id.fragment_video_call_toolbar_back))
        // `in` accepts a hold anywhere in the log, not only as the last line.
        until("hold") { Endpoint.farEnd(callId).takeIf { "re-INVITE a=sendonly" in it } }
        until("the call screen") { (screen.supportFragmentManager.findFragmentById(R.id.activity_call_content) !is VideoFragment).takeIf { it } }
        // Leaving the video page holds the call, but the room still has members afterwards.
        assertTrue(room.members.isNotEmpty())
    }

    @Test
    fun conferenceControlsInAVideoConferenceReachThePbx() {
        // The moderator role is needed for the mute, lock and lower-hands options and for closing
        // the conference.
        val (screen, callId, live) = conferenceCall(moderator = true)
        val members = live.getAsJsonArray("members")
        val page = startVideo(screen)
        val view = page.requireView()

        // the participants sheet: the mute icon of a member mutes it on the PBX
        harness.tap(view.findViewById(R.id.fragment_video_call_callmenu_btn_more))
        val sheetFragment = until("the participants sheet") { page.childFragmentManager.findFragmentByTag("participantsControlDialog") as? DialogFragment }
        // Waits for the sheet's view to be shown, not just created, before its rows are read.
        val sheet = until("its rows") { sheetFragment.view?.takeIf { it.isShown } }
        val rows = sheet.findViewById<RecyclerView>(R.id.fragment_participants_items)
        val ben = until("Ben's row") { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { "Ben Kovac" in calls.texts(it) } }
        harness.tap(ben.findViewById(R.id.participant_mute_icon))
        // The row tapped belongs to the first member of the live JSON, so that member's muted flag
        // is the one checked.
        until("Ben muted") { members[0].asJsonObject.get("muted").asBoolean.takeIf { it } }
        // Closes the sheet and gives it 250 to go, so the manage button is free to tap.
        sheetFragment.requireDialog().onBackPressed()
        calls.pump(250)

        // the options sheet: mute all, lock, lower hands
        for ((option, done) in listOf<Pair<Int, () -> Boolean>>(
            R.id.fragment_video_call_options_dialog_mute_all_container to { live.get("muted").asBoolean },
            R.id.fragment_video_call_options_dialog_lock_conference_container to { live.get("locked").asBoolean },
            R.id.fragment_video_call_options_dialog_lower_hands_container to { !members[1].asJsonObject.get("raise_hand").asBoolean })) {
            // The options sheet is opened again on each pass and looked up anew.
            harness.tap(view.findViewById(R.id.fragment_video_call_toolbar_manage))
            val options = until("the options sheet") { page.childFragmentManager.fragments.filterIsInstance<VideoOptionsDialogFragment>().firstOrNull()?.view }
            harness.tap(options.findViewById(option))
            until("the change on the PBX") { done().takeIf { it } }
        }

        // the moderator ends the call: the conference is closed on the PBX (which then ends its calls)
        harness.tap(view.findViewById(R.id.fragment_video_call_callmenu_container_endcall))
        // A moderator's end call removes the conference from the backend's live list; matching
        // goes by uuid.
        until("the conference closed") { harness.backend.data.list("liveConferences").none { it.asJsonObject.get("uuid") == live.get("uuid") }.takeIf { it } }
        // The backend only drops the conference, so the hangup is played by the far end here to
        // let the screen close.
        Endpoint.remoteHangup(callId, 0)
        until("the call screen closed") { screen.isFinishing.takeIf { it } }
    }

    @Test
    fun aMemberRaisesItsHandAndLeavesTheVideoConference() {
        val (screen, callId, live) = conferenceCall(moderator = false)
        // The own member is the last one, because `conferenceCall` appended it.
        val self = live.getAsJsonArray("members").last().asJsonObject
        val view = startVideo(screen).requireView()

        // the hand button raises the own hand on the PBX, and lowers it once the PBX has told it is up
        harness.tap(view.findViewById(R.id.fragment_video_call_callmenu_btn_raisehand_toggle))
        until("the hand raised") { self.get("raise_hand").asBoolean.takeIf { it } }
        // The second tap only lowers the hand once the app's registry reports it raised.
        until("the PBX's word on it") { ConferenceRegistry.conferencesById[live.get("uuid").asString]?.getSelfMember()?.raiseHand?.takeIf { it } }
        harness.tap(view.findViewById(R.id.fragment_video_call_callmenu_btn_raisehand_toggle))
        until("the hand lowered") { (!self.get("raise_hand").asBoolean).takeIf { it } }

        // a member (no moderator) ends the call: only its own call is hung up, the conference goes on
        harness.tap(view.findViewById(R.id.fragment_video_call_callmenu_container_endcall))
        until("the BYE") { Endpoint.farEnd(callId).takeIf { it.last() == "BYE" } }
        until("the call screen closed") { screen.isFinishing.takeIf { it } }
        // A member that is not a moderator only ends its own call, so the conference is still in
        // the backend's live list.
        assertTrue(harness.backend.data.list("liveConferences").any { it.asJsonObject.get("uuid") == live.get("uuid") })
    }

    /**
     * Signs in and dials the conference 701; the PBX puts the call into the first live conference as the user's own
     * member (a moderator or not) and tells the app on the conference stream. Returns the call screen, the call id and
     * the live conference on the stand-in, whose members' hands are raised except the own one.
     */
    private fun conferenceCall(moderator: Boolean): Triple<CallActivity, String, JsonObject> {
        shadowOf(harness.app).grantPermissions(Manifest.permission.CAMERA)
        val live = harness.backend.data.list("liveConferences")[0].asJsonObject
        val members = live.getAsJsonArray("members")
        // One other member's hand is raised before the call, so that lower hands has a hand to
        // lower.
        members[1].asJsonObject.addProperty("raise_hand", true)
        val (screen, callId) = answeredCall("701", "X-Elnezo-Conf-PIN: 4711")
        until("the live conference") { ConferenceRegistry.conferencesById[live.get("uuid").asString] }
        val self = JsonParser.parseString("""{"uuid":"m-701-3","caller_id_num":"201","caller_id_name":"Anna Berg",
            "caller_id_context":"internal","moderator":$moderator,"raise_hand":false,"talking":false,"floor":false,"muted":false,"self":true}""").asJsonObject
        // The call label links the own member to the app's call; the lookup at the end of this
        // method goes through it.
        self.addProperty("call_label", SipService.activeSipAccounts.values.first().getCall(callId)!!.callLabel)
        members.add(self)
        harness.backend.streams.publish("conferences", JsonObject().apply {
            addProperty("action", "add-member")
            add("conference", JsonParser.parseString("""{"uuid":"${live.get("uuid").asString}","name":"Team weekly","size":3,"muted":false,"locked":false,"video":false}"""))
            add("members", com.google.gson.JsonArray().apply { add(self) })
        }, "dynamic")
        // Waits until the registry maps the call label to a conference, which shows that the call
        // is in the conference.
        until("the call in the conference") { ConferenceRegistry.getConferenceByCallLabel(self.get("call_label").asString) }
        return Triple(screen, callId, live)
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
        // The MESSAGE count before the tap lets `getOrNull(sent)` pick the new MESSAGE and not an
        // earlier one.
        val sent = Endpoint.farEnd("sip:video-start@sip.example").size
        harness.tap(video)
        val message = until("the MESSAGE") { Endpoint.farEnd("sip:video-start@sip.example").getOrNull(sent) }
        // The JSON body is the text between "text/plain " and the next line break in the logged
        // MESSAGE.
        val body = JSONObject(message.substringAfter("text/plain ").substringBefore("\n"))
        // The reply names room-7 and the address from `media.start()`, and sends back the device
        // uuid and call label from the request, so the app can match the reply to the call.
        Endpoint.deliverInstantMessage(calls.sipUser(), "<sip:video-start@sip.example>", JSONObject()
            .put("id", "room-7").put("server", media.start()).put("device_uuid", body.getString("device_uuid"))
            .put("call_label", body.getString("call_label")).toString())
        // Waits until the app has published into the room, before the video screen is looked up.
        until("the room") { media.rooms["room-7"]?.publishers?.takeIf { it.isNotEmpty() } }
        val fragment = until("the video screen") { screen.supportFragmentManager.findFragmentById(R.id.activity_call_content) as? VideoFragment }
        // Only a page whose view is shown is returned, so callers can find views on it right away.
        return until("the video page") { fragment.childFragmentManager.fragments.filterIsInstance<VideoViewFragment>().firstOrNull()?.takeIf { it.view?.isShown == true } }
    }

    /**
     * Delegates to the harness wait, and lists each request the media server got, by its body
     * request or else its janus field, in the failure message.
     */
    private fun <T> until(what: String, step: () -> T?): T = calls.until(what, { "; media server got ${media.received.map { it.optJSONObject("body")?.optString("request") ?: it.optString("janus") }}" }, step)

    /**
     * For example, `sent("start", "answer")` matches a message whose body request is "start" and
     * whose jsep type is "answer". A null `jsepType` checks the request name only.
     */
    private fun sent(request: String, jsepType: String? = null) = media.received.any {
        (it.optJSONObject("body")?.optString("request") ?: it.optString("janus")) == request &&
            (jsepType == null || it.optJSONObject("jsep")?.optString("type") == jsepType)
    }
}
