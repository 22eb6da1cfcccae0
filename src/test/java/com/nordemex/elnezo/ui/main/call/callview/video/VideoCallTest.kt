package com.nordemex.elnezo.ui.main.call.callview.video

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.dialpad.ui.DialpadFragment
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.ui.main.call.CallActivity
import com.nordemex.elnezo.ui.main.call.callview.CallFragment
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
    private fun answeredCall(number: String): Pair<CallActivity, String> {
        val main: Activity = harness.signIn().get()
        pump()
        harness.tap(main.findViewById(R.id.fab_bottom_appbar))
        val dialpad = (main as FragmentActivity).supportFragmentManager
            .findFragmentByTag(DialpadFragment::class.java.canonicalName) as DialpadFragment
        val keys = mapOf('0' to R.id.dialpad_btn_0, '2' to R.id.dialpad_btn_2)
        for (c in number) harness.tap(dialpad.requireView().findViewById(keys.getValue(c)), 100)
        harness.tap(dialpad.requireView().findViewById(R.id.dialpad_btn_call))
        val callId = until("the call") { SipService.activeSipAccounts.values.flatMap { it.getActiveCallIds() }.firstOrNull() }
        val intent = until("the call screen") { started.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        val screen = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
        Endpoint.remoteAnswer(callId)
        until("the call row") { texts(screen.findViewById(R.id.fragment_call_list_rv)).takeIf { t -> t.any { it.contains(number) } } }
        return screen to callId
    }

    @Test
    fun videoStartsInACallAndTheRoomShows() {
        shadowOf(harness.app).grantPermissions(Manifest.permission.CAMERA)
        val (screen, callId) = answeredCall("202")
        // The call's detail screen, opened as the call screen opens its other screens (FragmentNavigator.hideFragment)
        screen.hideFragment(CallFragment())
        pump()
        val video = screen.findViewById<View>(R.id.toolbar_video_icon)
        until("the video button") { video.takeIf { it.isShown && it.isEnabled } }
        harness.tap(video)

        // the MESSAGE reaches the video-start service; it answers with the room on the media server
        val message = until("the MESSAGE") { Endpoint.farEnd("sip:video-start@sip.example").firstOrNull() }
        val body = JSONObject(message.substringAfter("text/plain ").substringBefore("\n"))
        val user = SipService.activeSipAccounts.keys.first().substringAfter("sip:").substringBefore("@")
        Endpoint.deliverInstantMessage(user, "<sip:video-start@sip.example>", JSONObject()
            .put("id", "room-7").put("server", media.start()).put("device_uuid", body.getString("device_uuid"))
            .put("call_label", body.getString("call_label")).toString())
        until("the room") { media.rooms["room-7"]?.publishers?.takeIf { it.isNotEmpty() } }
        val fragment = until("the video screen") { screen.supportFragmentManager.findFragmentById(R.id.activity_call_content) as? VideoFragment }
        val page = until("the video page") { fragment.childFragmentManager.fragments.filterIsInstance<VideoViewFragment>().firstOrNull()?.view?.takeIf { it.isShown } }
        until("the own tile") { page.findViewById<TextView>(R.id.fragment_video_video2_name).text.takeIf { it.contains("Anna") } }
        val roomId = "room-7"
        val room = media.rooms.getValue(roomId)

        // the far end joins with its camera: the app subscribes to its feed
        media.addRemotePublisher(roomId, "bob-uuid:202@pbx.example:0:high", "video")
        until("the answer to the far end's feed") { sent("start", "answer") }

        // video off: the camera is no longer published; on again: a new offer
        harness.tap(page.findViewById(R.id.fragment_video_call_callmenu_btn_videotoggle))
        until("unpublish") { sent("unpublish") }
        val offers = media.received.count { it.optJSONObject("jsep")?.optString("type") == "offer" }
        harness.tap(page.findViewById(R.id.fragment_video_call_callmenu_btn_videotoggle))
        until("a new offer") { media.received.count { it.optJSONObject("jsep")?.optString("type") == "offer" }.takeIf { it > offers } }
        harness.tap(page.findViewById(R.id.fragment_video_video_switch))

        // back leaves the video: the call is held and the call screen shows again
        harness.tap(page.findViewById(R.id.fragment_video_call_toolbar_back))
        until("hold") { Endpoint.farEnd(callId).takeIf { "re-INVITE a=sendonly" in it } }
        until("the call screen") { (screen.supportFragmentManager.findFragmentById(R.id.activity_call_content) !is VideoFragment).takeIf { it } }
        assertTrue(room.members.isNotEmpty())
    }

    private fun sent(request: String, jsepType: String? = null) = media.received.any {
        (it.optJSONObject("body")?.optString("request") ?: it.optString("janus")) == request &&
            (jsepType == null || it.optJSONObject("jsep")?.optString("type") == jsepType)
    }
}
