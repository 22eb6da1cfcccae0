/*
 * Runs a video-room signalling client as a started, unbound service. Each intent and each socket
 * callback is reposted to one HandlerThread, which is the only thread that touches sessionId,
 * publisherHandle, subscribers or transactions. Replies are matched through request(), which files
 * a callback under a fresh transaction id for receive() to pop, and events and hangups are routed
 * by sender handle. close() is the single reset point, reached from leave(), from a socket failure
 * or close, and from onDestroy.
 */
package com.nordemex.sipservice.internal.videoroom.websocket

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.util.Log
import app.sip.videoroom.HangupSender
import app.sip.videoroom.state.VideoRoomBroadcaster
import app.sip.videoroom.state.VideoRoomUtils
import com.nordemex.sipservice.internal.videoroom.TemporaryRoomInformation
import com.nordemex.sipservice.internal.videoroom.shared.VRAction
import java.math.BigInteger
import java.util.UUID
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

/**
 * The video-room (Janus) client over a websocket. Started with "initWebSocket" it opens the room of
 * the active call (VideoRoomUtils.defaultHelper): session, videoroom plugin handle, the room itself
 * when the server does not have it yet (CREATE_ROOM), then joins as publisher (ROOM_JOINED) and
 * subscribes to every other publisher's feed (SUBSCRIBER_REMOTE_JSEP, VIDEO_TURN_ON). The other
 * actions come from WebSocketCommand: trickleCandidate, publisherCreateOffer (answer:
 * PUBLISHER_REMOTE_JSEP), subscriberCreateAnswer, publisherUnsubscriber and endWebSocket (LEAVING).
 * All state lives on one thread.
 */
class WebSocketService : Service() {

    /**
     * Made in onCreate, before any start command is handled; the handler feeds every state change
     * into this thread.
     */
    private lateinit var thread: HandlerThread
    private lateinit var handler: Handler
    private val client = OkHttpClient()

    /**
     * The live socket; listener callbacks from any other socket are dropped by identity checks.
     */
    private var socket: WebSocket? = null
    /**
     * Compared by identity in open() to tell a repeated start for the same room from a start for a
     * new room.
     */
    private var room: TemporaryRoomInformation? = null
    /**
     * Set from the create reply; janus() adds it to each message, and message() refuses to send
     * without it.
     */
    private var sessionId: BigInteger? = null
    private var publisherHandle: BigInteger? = null
    /**
     * Comes from the publisher's joined event, and every subscriber join passes it along.
     */
    private var privateId: Long? = null
    private var self: Identifier? = null
    /**
     * Maps each subscriber handle to the member it receives, with at most one handle per
     * memberUUID.
     */
    private val subscribers = mutableMapOf<BigInteger, Identifier>()
    /**
     * Holds the callbacks awaiting a success or error reply, keyed by transaction id; close()
     * drops any still pending.
     */
    private val transactions = mutableMapOf<String, (JSONObject) -> Unit>()

    /**
     * Repeats every KEEPALIVE_MS; the sessionId check ends the loop if a run was already queued
     * when close() cleared the session.
     */
    private val keepAlive = object : Runnable {
        override fun run() {
            sessionId ?: return
            send(janus("keepalive"))
            handler.postDelayed(this, KEEPALIVE_MS)
        }
    }

    override fun onCreate() {
        super.onCreate()
        thread = HandlerThread("VideoRoomWebSocket").apply { start() }
        handler = Handler(thread.looper)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent ?: return START_NOT_STICKY
        // Handled on the socket thread; only ExpectedWebSocketException is caught and logged here.
        handler.post {
            try {
                handle(intent)
            } catch (e: ExpectedWebSocketException) {
                Log.w(TAG, e.message ?: "")
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Posted so that close() runs on the socket thread; quitSafely still delivers it because
        // it is already due.
        handler.post { close() }
        thread.quitSafely()
        super.onDestroy()
    }

    private fun handle(intent: Intent) {
        // Unknown actions throw MessageNotHandledException. A missing sdpMid or candidate extra
        // becomes null, which JSONObject.put drops from the object, and a missing mline index
        // becomes 0.
        when (intent.action) {
            "initWebSocket" -> open()
            "endWebSocket" -> leave()
            "trickleCandidate" -> send(janus("trickle", handleOf(intent)).put("candidate", JSONObject()
                .put("sdpMid", intent.getStringExtra(EXTRA_CANDIDATE_SDP_MID))
                .put("sdpMLineIndex", intent.getIntExtra(EXTRA_CANDIDATE_SDP_MLINE_INDEX, 0))
                .put("candidate", intent.getStringExtra(EXTRA_CANDIDATE_SDP))))
            "publisherCreateOffer" -> message(handleOf(intent),
                JSONObject().put("request", "configure").put("audio", false).put("video", true), jsep(intent))
            "subscriberCreateAnswer" -> message(handleOf(intent),
                JSONObject().put("request", "start").put("room", room?.roomId), jsep(intent))
            "publisherUnsubscriber" -> message(handleOf(intent), JSONObject().put("request", "unpublish"))
            else -> throw MessageNotHandledException("unknown action ${intent.action}")
        }
    }

    /** Opens the active call's room; a second start while that room is open does nothing. */
    private fun open() {
        val store = VideoRoomUtils.defaultHelper
        // Nothing happens when no call is active or the active call has no room entry.
        val info = store.activeVideoRooms[store.activeCallId ?: return] ?: return
        if (info.websocketUrl.isBlank()) return
        // If a different room comes in while a socket is open, leave() ends the old session and
        // clears the state first.
        if (socket != null) {
            if (info === room) return
            leave()
        }
        room = info
        // Without both UUIDs on the room, random ones with display "video" are used, so every such
        // open joins as a new member.
        self = if (info.memberUUID != null && info.feedUUID != null) info.getIdentifier()
            else Identifier.create(UUID.randomUUID().toString(), UUID.randomUUID().toString(), "video")
        val request = Request.Builder().url(info.websocketUrl).header("Sec-WebSocket-Protocol", "janus-protocol").build()
        // Callbacks come on OkHttp's threads; each reposts to handler and is dropped unless its
        // socket is still the current one.
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                handler.post { if (webSocket === socket) createSession() }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                handler.post { if (webSocket === socket) receive(JSONObject(text)) }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Log.w(TAG, "websocket failed: $t")
                handler.post { if (webSocket === socket) close() }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                handler.post { if (webSocket === socket) close() }
            }
        })
    }

    /**
     * Each step runs inside the previous reply. The session id is stored first so that janus()
     * adds it to the attach, then keepalives start, and then the publisher handle goes to
     * ensureRoom.
     */
    private fun createSession() {
        request(janus("create")) { reply ->
            sessionId = reply.getJSONObject("data").getBigInteger("id")
            handler.postDelayed(keepAlive, KEEPALIVE_MS)
            attach { handle ->
                publisherHandle = handle
                ensureRoom(handle)
            }
        }
    }

    private fun attach(then: (BigInteger) -> Unit) {
        request(janus("attach").put("plugin", PLUGIN)) { reply -> then(reply.getJSONObject("data").getBigInteger("id")) }
    }

    /** Creates the room on the server; one that is there already (error 427) is just joined. */
    private fun ensureRoom(handle: BigInteger) {
        val info = room ?: return
        val create = JSONObject().put("request", "create").put("permanent", false)
        // With a blank id the server picks the room id, and the created reply then writes it back
        // into info.
        if (info.roomId.isNotBlank()) create.put("room", info.roomId)
        if (info.roomPassword.isNotBlank()) create.put("pin", info.roomPassword)
        request(janus("message", handle).put("body", create)) { reply ->
            val data = reply.optJSONObject("plugindata")?.optJSONObject("data") ?: JSONObject()
            if (data.optString("videoroom") == "created") {
                info.roomId = data.getString("room")
                info.roomIsCreated = true
                // Only a timestamp of -1 is replaced, with the current time in whole seconds:
                // 12_345_678 ms gives 12345.
                if (info.timestamp == -1) info.timestamp = (System.currentTimeMillis() / 1000).toInt()
                sendBroadcast(Intent(VideoRoomUtils.buildAction(VRAction.CREATE_ROOM)).putExtra("videoRoomRoomInfo", info))
            } else if (data.optInt("error_code") != ROOM_EXISTS) {
                Log.w(TAG, "room not created: $data")
                return@request
            }
            join(handle)
        }
    }

    private fun join(handle: BigInteger) {
        val info = room ?: return
        // open() sets self before the socket exists and close() never clears it, so it is set by
        // the time join runs.
        val me = self!!
        message(handle, JSONObject().put("request", "join").put("ptype", "publisher").put("room", info.roomId)
            .put("pin", info.roomPassword).put("id", me.toCompositeString()).put("display", me.display))
    }

    /**
     * A reply whose transaction has no callback, such as one for send() or message(), finds
     * nothing to remove and is ignored, as is any other janus type.
     */
    private fun receive(msg: JSONObject) {
        val transaction = msg.optString("transaction")
        when (msg.optString("janus")) {
            "success", "error" -> transactions.remove(transaction)?.invoke(msg)
            "event" -> onEvent(msg.getBigInteger("sender"), msg.getJSONObject("plugindata").getJSONObject("data"), msg.optJSONObject("jsep"))
            "hangup", "detached" -> onHangup(msg.getBigInteger("sender"))
        }
    }

    /**
     * Events are told apart by videoroom type: "joined" arrives on the publisher handle,
     * "attached" arrives on a subscriber handle with the server's offer, and a plain "event"
     * carries answers and room changes.
     */
    private fun onEvent(sender: BigInteger, data: JSONObject, jsep: JSONObject?) {
        val info = room ?: return
        when (data.optString("videoroom")) {
            "joined" -> {
                privateId = data.optLong("private_id")
                sendBroadcast(Intent(VideoRoomUtils.buildAction(VRAction.ROOM_JOINED))
                    .putExtra(VideoRoomUtils.PARAM_VIDEO_ROOM_HANDLE_ID, sender))
                subscribe(data.optJSONArray("publishers"))
            }
            "attached" -> {
                val identifier = subscribers[sender] ?: return
                jsep ?: return
                sendBroadcast(Intent(VideoRoomUtils.buildAction(VRAction.SUBSCRIBER_REMOTE_JSEP))
                    .putExtra(VideoRoomUtils.PARAM_VIDEO_ROOM_HANDLE_ID, sender)
                    .putExtra(VideoRoomUtils.PARAM_VIDEOROOM_IDENTIFIER, identifier)
                    .putExtra(VideoRoomUtils.PARAM_VIDEOROOM_JSEP_TYPE, jsep.getString("type"))
                    .putExtra(VideoRoomUtils.PARAM_VIDEOROOM_JSEP_SDP, jsep.getString("sdp")))
            }
            "event" -> {
                if (jsep != null && sender == publisherHandle) {
                    sendBroadcast(Intent(VideoRoomUtils.buildAction(VRAction.PUBLISHER_REMOTE_JSEP))
                        .putExtra(VideoRoomUtils.PARAM_VIDEO_ROOM_HANDLE_ID, sender)
                        .putExtra(VideoRoomUtils.PARAM_VIDEOROOM_JSEP_TYPE, jsep.getString("type"))
                        .putExtra(VideoRoomUtils.PARAM_VIDEOROOM_JSEP_SDP, jsep.getString("sdp")))
                }
                subscribe(data.optJSONArray("publishers"))
                // Empty values and "ok" are skipped; any other value is taken as a feed id whose
                // subscriber is dropped, and only a matched subscriber is broadcast.
                data.optString("unpublished").takeIf { it.isNotEmpty() && it != "ok" }?.let { feed ->
                    dropFeed(feed)?.let { VideoRoomBroadcaster(this).sendVideoTurnOff(it, info.roomId) }
                }
                data.optString("leaving").takeIf { it.isNotEmpty() && it != "ok" }?.let { feed ->
                    dropFeed(feed)?.let { broadcastFeed(VRAction.VIDEO_ROOM_MEMBER_LEAVING, it, info.roomId) }
                }
            }
        }
    }

    /** Subscribes to each publisher not yet subscribed; the member's video is then turned on. */
    private fun subscribe(publishers: org.json.JSONArray?) {
        val info = room ?: return
        publishers ?: return
        for (i in 0 until publishers.length()) {
            val publisher = publishers.getJSONObject(i)
            val feed = publisher.getString("id")
            val identifier = Identifier.parse(feed, publisher.optString("display"))
            // Duplicates are judged by memberUUID, not by feed id, and this client's own member is
            // never subscribed.
            if (identifier.memberUUID == self?.memberUUID || subscribers.values.any { it.memberUUID == identifier.memberUUID }) continue
            attach { handle ->
                subscribers[handle] = identifier
                message(handle, JSONObject().put("request", "join").put("ptype", "subscriber").put("room", info.roomId)
                    .put("pin", info.roomPassword).put("feed", feed).put("private_id", privateId))
                // VIDEO_TURN_ON goes out as soon as the join is sent, before the server's offer
                // for it arrives.
                broadcastFeed(VRAction.VIDEO_TURN_ON, identifier, info.roomId)
            }
        }
    }

    private fun dropFeed(feed: String): Identifier? {
        val gone = Identifier.parse(feed, "")
        // The member UUID parsed from the feed id picks the handle; with no match it returns null
        // and sends nothing.
        val handle = subscribers.entries.firstOrNull { it.value.memberUUID == gone.memberUUID }?.key ?: return null
        send(janus("detach", handle))
        return onHangup(handle)
    }

    /**
     * Subscriber handles are forgotten and hung up. The publisher handle is hung up but stays in
     * publisherHandle, and any other handle returns null without sending anything.
     */
    private fun onHangup(handle: BigInteger): Identifier? {
        val identifier = subscribers.remove(handle)
        if (identifier != null || handle == publisherHandle) HangupSender(this).sendHangup(handle)
        return identifier
    }

    private fun broadcastFeed(action: VRAction, identifier: Identifier, roomId: String) {
        sendBroadcast(Intent(VideoRoomUtils.buildAction(action))
            .putExtra("videoRoomUid", identifier.memberUUID)
            .putExtra("videoRoomFeedId", identifier.feedId)
            .putExtra("videoRoomDisplayType", identifier.display)
            .putExtra("roomId", roomId))
    }

    /** Leaves the room, detaches every handle and ends the session. */
    private fun leave() {
        val publisher = publisherHandle
        // Goodbye messages go out only with a live session: first leave, then the subscriber and
        // publisher detaches, then destroy.
        if (socket != null && sessionId != null) {
            publisher?.let { message(it, JSONObject().put("request", "leave")) }
            subscribers.keys.forEach { send(janus("detach", it)) }
            publisher?.let { send(janus("detach", it)) }
            send(janus("destroy"))
        }
        // LEAVING is broadcast whenever a publisher handle was known, whether or not a socket
        // exists.
        publisher?.let {
            sendBroadcast(Intent(VideoRoomUtils.buildAction(VRAction.LEAVING)).putExtra(VideoRoomUtils.PARAM_VIDEO_ROOM_HANDLE_ID, it))
        }
        // closed gracefully, so the messages above still go out
        socket?.close(1000, "leaving")
        // Cleared before close(), whose cancel() would otherwise abort this graceful close; the
        // later onClosed callback then fails the identity check.
        socket = null
        close()
    }

    private fun close() {
        handler.removeCallbacks(keepAlive)
        // toList() copies the keys, because onHangup removes entries while this loop runs.
        subscribers.keys.toList().forEach { onHangup(it) }
        publisherHandle?.let { HangupSender(this).sendHangup(it) }
        socket?.cancel()
        socket = null
        room = null
        sessionId = null
        publisherHandle = null
        privateId = null
        transactions.clear()
    }

    private fun handleOf(intent: Intent) = VideoRoomUtils.getHandleId(intent)

    private fun jsep(intent: Intent) = JSONObject()
        .put("type", intent.getStringExtra(VideoRoomUtils.PARAM_VIDEOROOM_JSEP_TYPE))
        .put("sdp", intent.getStringExtra(VideoRoomUtils.PARAM_VIDEOROOM_JSEP_SDP))

    /**
     * Common envelope for every message: a fresh random transaction id on each call, plus
     * session_id, handle_id and token only when they are present, so the create request goes out
     * without a session.
     */
    private fun janus(type: String, handle: BigInteger? = null) = JSONObject().put("janus", type)
        .put("transaction", UUID.randomUUID().toString()).apply {
            sessionId?.let { put("session_id", it) }
            handle?.let { put("handle_id", it) }
            VideoRoomUtils.defaultHelper.token.takeIf { it.isNotBlank() }?.let { put("token", it) }
        }

    /**
     * Fire-and-forget: no transaction callback is filed, so results come back as events through
     * onEvent.
     */
    private fun message(handle: BigInteger, body: JSONObject, jsep: JSONObject? = null) {
        if (sessionId == null) throw MissingHandleException("no session for handle $handle")
        send(janus("message", handle).put("body", body).apply { jsep?.let { put("jsep", it) } })
    }

    /**
     * The callback is filed before sending. An error reply is logged and never reaches onReply, so
     * a failed step ends the create, attach and join chain there.
     */
    private fun request(msg: JSONObject, onReply: (JSONObject) -> Unit) {
        transactions[msg.getString("transaction")] = { reply ->
            if (reply.optString("janus") == "error") Log.w(TAG, "request failed: $reply") else onReply(reply)
        }
        send(msg)
    }

    private fun send(msg: JSONObject) {
        socket?.send(msg.toString())
    }

    /**
     * Reads the value through toString(), so both a number and a numeric string work; a
     * non-numeric value throws NumberFormatException.
     */
    private fun JSONObject.getBigInteger(key: String) = BigInteger(get(key).toString())

    companion object {
        private const val TAG = "WebSocketService"
        private const val PLUGIN = "janus.plugin.videoroom"
        private const val KEEPALIVE_MS = 25_000L
        private const val ROOM_EXISTS = 427
        // These are the intent extras read by the trickleCandidate action.
        const val EXTRA_CANDIDATE_SDP_MID = "candidateSdpMid"
        const val EXTRA_CANDIDATE_SDP_MLINE_INDEX = "candidateSdpMLineIndex"
        const val EXTRA_CANDIDATE_SDP = "candidateSdp"
    }
}
