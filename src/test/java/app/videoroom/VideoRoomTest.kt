/*
 * Runs a video call end to end against a MediaServer: WebSocketService speaks the room protocol,
 * while VideoRoom and its executor tasks handle the WebRTC side. setUp registers the active call
 * and its room information in VideoRoomUtils.defaultHelper, and listens for the room's
 * notification and create-room broadcasts. The test then initialises the room, opens the socket,
 * publishes, subscribes to a remote feed, stops its own video, drops the remote feed, and leaves.
 * Each step is reached through await, which drives the main looper and delivers service intents,
 * because the service and the tasks answer asynchronously.
 */
package app.videoroom

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.sip.videoroom.state.VideoRoomUtils
import com.nordemex.sipservice.externalaccess.videoroom.RendererType
import com.nordemex.sipservice.internal.videoroom.TemporaryRoomInformation
import com.nordemex.sipservice.internal.videoroom.shared.VRAction
import com.nordemex.sipservice.internal.videoroom.websocket.WebSocketService
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.webrtc.EglBase
import org.webrtc.SurfaceViewRenderer
import stubs.videoroom.MediaServer
import java.util.concurrent.CopyOnWriteArrayList

// The video room of a call: the room client (WebSocketService) against the media-server stand-in, and the
// WebRTC side (VideoRoom and the tasks of app/videoroom) on the org.webrtc stand-in, wired as VideoFragment does.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoRoomTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MediaServer()
    /**
     * Created once for the test; await hands it the intents that are otherwise only recorded as
     * started.
     */
    private val service = Robolectric.buildService(WebSocketService::class.java).create()
    private val notified = CopyOnWriteArrayList<String>()
    private val created = CopyOnWriteArrayList<Intent>()
    private lateinit var room: VideoRoom
    /**
     * A remote feed id in the form uuid:feed:0:high, the same form as the local publisher id
     * checked later.
     */
    private val bob = "bob-uuid:bob@pbx.example:0:high"

    @Before
    fun setUp() {
        val url = server.start()
        with(VideoRoomUtils.defaultHelper) {
            activeCallId = "call-1"
            // The room information read for the active call; its roomId is filled in once the
            // server has created the room.
            activeVideoRooms["call-1"] = TemporaryRoomInformation(url, memberUUID = "anna-uuid", feedUUID = "1001@pbx.example")
        }
        // Records each feed notification as uuid/feed/display type, and the ready signal as ready.
        object : VideoRoomNotificationReceiver() {
            override fun onNotify(uuid: String, feedId: String, displayType: String) { notified += "$uuid/$feedId/$displayType" }
            override fun onReady() { notified += "ready" }
        }.register(app)
        // Captures the create-room broadcasts so the test can read the room information they
        // carry.
        app.registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { created += intent }
        }, android.content.IntentFilter(VideoRoomUtils.buildAction(VRAction.CREATE_ROOM)), Context.RECEIVER_NOT_EXPORTED)
    }

    @After
    fun tearDown() {
        service.destroy()
        server.shutdown()
        // defaultHelper is a shared object that outlives the test, so its room map is emptied.
        VideoRoomUtils.defaultHelper.activeVideoRooms.clear()
    }

    /** Runs the main looper and hands the intents sent to WebSocketService to it, until done holds. */
    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what; server got ${server.received.map { it.summary() }}")
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric only records startService intents, so each pending one is passed to
            // onStartCommand here; generateSequence stops at the first null.
            generateSequence { shadowOf(app).nextStartedService }.forEach { service.get().onStartCommand(it, 0, 0) }
            Thread.sleep(10)
        }
    }

    /**
     * Keys a message by its body's request name, or by its top-level janus field when it has no
     * body. That lets both configure and trickle be matched.
     */
    private fun JSONObject.summary() = optJSONObject("body")?.optString("request") ?: optString("janus")

    private fun sent(request: String, jsepType: String? = null) = server.received.any {
        it.summary() == request && (jsepType == null || it.optJSONObject("jsep")?.optString("type") == jsepType)
    }

    @Test
    fun callJoinsPublishesSubscribesAndHangsUp() {
        // as VideoFragment.onStart / updateParticipants
        val remote = SurfaceViewRenderer(app)
        // As in VideoFragment, the room is created with an EGL context and given a remote renderer
        // for the peer's uuid and a local one.
        room = VideoRoom.create(app, EglBase.create().eglBaseContext)
        room.renderers = mutableListOf(IdentifiableRenderer(remote, RendererType.REMOTE, "bob-uuid"),
            IdentifiableRenderer(SurfaceViewRenderer(app), RendererType.LOCAL, "local"))
        // The initializer runs on the room's own executor; READY is awaited before the socket is
        // opened.
        room.executor.execute(VideoRoomInitializer(room))
        await("READY") { "ready" in notified }

        WebSocketCommand(app).startWebSocket()
        await("the offer of our camera") { sent("configure", "offer") }
        val roomId = server.rooms.keys.single()
        // The server's room id is written back to the call's room information and also sent in the
        // create-room broadcast.
        assertEquals(roomId, VideoRoomUtils.defaultHelper.activeVideoRooms["call-1"]!!.roomId)
        assertEquals(roomId, created.single().getParcelableExtra<TemporaryRoomInformation>("videoRoomRoomInfo")!!.roomId)
        // The local publisher is keyed by memberUUID and feedUUID in the same uuid:feed:0:high
        // form.
        assertTrue(server.rooms[roomId]!!.publishers.containsKey("anna-uuid:1001@pbx.example:0:high"))
        await("candidates") { sent("trickle") }
        val publisher = room.handleId!!
        // Holds once the server's answer to the configure offer has been applied to the publisher
        // connection.
        await("the server's answer") { room.remoteConnections[publisher]!!.peerConnection.remoteDescription != null }

        server.addRemotePublisher(roomId, bob, "video")
        // A new remote feed is answered by the client with a start request carrying a jsep answer.
        await("the answer to bob's feed") { sent("start", "answer") }
        await("bob's feed") { "bob-uuid/bob@pbx.example/video" in notified }
        val bobs = room.remoteConnections.values.single { it.handleId != publisher }
        assertEquals("bob-uuid", bobs.uuid)
        await("bob's video on") { bobs.videoTrack.enabled() }

        room.executor.execute(StopVideoTask(room))
        await("unpublish") { sent("unpublish") }
        // Stopping video unpublishes and also stops the camera capturer.
        assertTrue(room.capturerStopped)

        server.removeRemotePublisher(roomId, bob)
        // Removing the remote publisher makes the client detach that handle and disable its video
        // track.
        await("bob's hangup") { sent("detach") && !bobs.videoTrack.enabled() }

        WebSocketCommand(app).endWebSocket()
        await("leave") { sent("leave") && sent("destroy") }
        // After leave and destroy, the server's room holds no members.
        assertTrue(server.rooms[roomId]!!.members.isEmpty())
        room.executor.execute(VideoRoomTeardown(room))
        // Teardown releases the factory, which leaves peerConnectionFactory null.
        await("teardown") { room.peerConnectionFactory == null }
    }
}
