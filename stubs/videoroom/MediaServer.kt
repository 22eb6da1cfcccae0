// Stand-in for the video-room media server (a Janus gateway with its videoroom plugin) that WebSocketService
// talks to: a websocket on 127.0.0.1 (okhttp's MockWebServer) that answers the messages the client sends,
// with sessions, plugin handles, rooms with string ids and pins, publishers and subscribers. It carries no
// media: SDP answers and offers are small fixed descriptions. Written from the client's messages.
package stubs.videoroom

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * Each text frame is parsed, logged in received and then handled under a lock on the server, so
 * rooms and handles change one message at a time. handle answers the session-level requests and
 * passes plugin messages to request, which usually sends an ack and then an event. Callers run
 * start first, may add or remove remote publishers only once a client has created the room, and
 * finish with shutdown.
 */
class MediaServer {
    class Room(val id: String, val pin: String) {
        /** feed id ("memberUUID:feedId:0:high") -> display, of everyone publishing */
        val publishers = ConcurrentHashMap<String, String>()
        val members = CopyOnWriteArrayList<Handle>()
    }

    inner class Handle(val id: Long, val session: Session) {
        var room: Room? = null
        var feed: String? = null
        var subscribedTo: String? = null
        var publishing = false
    }

    inner class Session(val id: Long, val socket: WebSocket) {
        val handles = ConcurrentHashMap<Long, Handle>()
    }

    private val server = MockWebServer()
    private val ids = AtomicLong(1000)
    val rooms = ConcurrentHashMap<String, Room>()
    private val sessions = ConcurrentHashMap<Long, Session>()

    /** Every message the clients sent, in order. */
    val received = CopyOnWriteArrayList<JSONObject>()

    /** Starts the server; returns its websocket address, the room's `server`. */
    fun start(): String {
        // Only four websocket upgrades are queued, so a fifth connection is not upgraded, unlike a
        // real server.
        repeat(4) { server.enqueue(MockResponse().withWebSocketUpgrade(listener)) }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return "ws://127.0.0.1:${server.port}/janus"
    }

    fun shutdown() = server.shutdown()

    /** Someone else joins room and publishes under feed. */
    fun addRemotePublisher(roomId: String, feed: String, display: String) {
        val room = rooms.getValue(roomId)
        room.publishers[feed] = display
        notifyPublishers(room, JSONObject().put("videoroom", "event").put("room", roomId)
            .put("publishers", JSONArray().put(JSONObject().put("id", feed).put("display", display))))
    }

    fun removeRemotePublisher(roomId: String, feed: String) {
        val room = rooms.getValue(roomId)
        room.publishers.remove(feed)
        notifyPublishers(room, JSONObject().put("videoroom", "event").put("room", roomId).put("unpublished", feed))
    }

    private val listener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            val msg = JSONObject(text)
            received += msg
            synchronized(this@MediaServer) { handle(webSocket, msg) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {}
    }

    private fun handle(ws: WebSocket, msg: JSONObject) {
        val tx = msg.optString("transaction")
        val session = sessions[msg.optLong("session_id")]
        val handle = session?.handles?.get(msg.optLong("handle_id"))
        fun reply(o: JSONObject) = ws.send(o.put("transaction", tx).toString())
        when (msg.getString("janus")) {
            "create" -> Session(ids.incrementAndGet(), ws).let {
                sessions[it.id] = it
                reply(JSONObject().put("janus", "success").put("data", JSONObject().put("id", it.id)))
            }
            "attach" -> {
                val h = Handle(ids.incrementAndGet(), session!!)
                session.handles[h.id] = h
                reply(JSONObject().put("janus", "success").put("session_id", session.id).put("data", JSONObject().put("id", h.id)))
            }
            "keepalive", "trickle" -> reply(JSONObject().put("janus", "ack").put("session_id", session?.id))
            "detach" -> {
                handle?.let { leave(it); session.handles.remove(it.id) }
                reply(JSONObject().put("janus", "success"))
            }
            "destroy" -> {
                // Destroy drops only the session entry: its handles stay in their rooms' members
                // and keep getting notifications, whereas the real gateway detaches a destroyed
                // session's handles, which makes them leave the room.
                sessions.remove(session?.id)
                reply(JSONObject().put("janus", "success"))
            }
            "message" -> request(handle!!, msg.getJSONObject("body"), msg.optJSONObject("jsep"), ::reply)
        }
    }

    private fun request(h: Handle, body: JSONObject, jsep: JSONObject?, reply: (JSONObject) -> Unit) {
        fun event(data: JSONObject, jsepOut: JSONObject? = null) = reply(JSONObject().put("janus", "event")
            .put("session_id", h.session.id).put("sender", h.id)
            .put("plugindata", JSONObject().put("plugin", "janus.plugin.videoroom").put("data", data))
            .apply { jsepOut?.let { put("jsep", it) } })
        fun error(code: Int, text: String) = event(JSONObject().put("videoroom", "event").put("error_code", code).put("error", text))
        when (body.getString("request")) {
            "create" -> {
                val id = body.optString("room").ifEmpty { ids.incrementAndGet().toString() }
                if (rooms.containsKey(id)) {
                    reply(success(h, JSONObject().put("videoroom", "event").put("error_code", 427).put("error", "Room $id already exists")))
                } else {
                    rooms[id] = Room(id, body.optString("pin"))
                    reply(success(h, JSONObject().put("videoroom", "created").put("room", id).put("permanent", false)))
                }
            }
            "join" -> {
                reply(JSONObject().put("janus", "ack"))
                val room = rooms[body.optString("room")] ?: return error(426, "No such room")
                if (room.pin.isNotEmpty() && room.pin != body.optString("pin")) return error(433, "Unauthorized (wrong pin)")
                h.room = room
                room.members += h
                if (body.getString("ptype") == "publisher") {
                    h.feed = body.getString("id")
                    event(JSONObject().put("videoroom", "joined").put("room", room.id).put("id", h.feed)
                        .put("private_id", h.id).put("publishers", publishersExcept(room, h.feed)))
                } else {
                    val feed = body.getString("feed")
                    if (!room.publishers.containsKey(feed)) return error(428, "No such feed ($feed)")
                    h.subscribedTo = feed
                    event(JSONObject().put("videoroom", "attached").put("room", room.id).put("id", feed)
                        .put("display", room.publishers[feed]), sdp("offer", "sendonly"))
                }
            }
            "configure" -> {
                reply(JSONObject().put("janus", "ack"))
                val room = h.room ?: return error(425, "Not in a room")
                if (jsep?.optString("type") == "offer") {
                    h.publishing = true
                    // Every publisher is listed with the fixed display "video" rather than the
                    // display sent in join, which the real plugin would use.
                    room.publishers[h.feed!!] = "video"
                    event(JSONObject().put("videoroom", "event").put("room", room.id).put("configured", "ok"), sdp("answer", "recvonly"))
                    notifyPublishers(room, JSONObject().put("videoroom", "event").put("room", room.id)
                        .put("publishers", JSONArray().put(JSONObject().put("id", h.feed).put("display", "video"))), except = h)
                } else event(JSONObject().put("videoroom", "event").put("room", room.id).put("configured", "ok"))
            }
            "start" -> {
                reply(JSONObject().put("janus", "ack"))
                if (jsep?.optString("type") != "answer") return error(429, "Missing answer")
                event(JSONObject().put("videoroom", "event").put("room", h.room?.id).put("started", "ok"))
            }
            "unpublish" -> {
                reply(JSONObject().put("janus", "ack"))
                // Unpublishing while not publishing still answers unpublished ok here, where the
                // real plugin returns an error.
                unpublish(h)
                event(JSONObject().put("videoroom", "event").put("room", h.room?.id).put("unpublished", "ok"))
            }
            "leave" -> {
                reply(JSONObject().put("janus", "ack"))
                val room = h.room
                leave(h)
                event(JSONObject().put("videoroom", "event").put("room", room?.id).put("leaving", "ok"))
            }
            else -> error(423, "Unknown request")
        }
    }

    private fun success(h: Handle, data: JSONObject) = JSONObject().put("janus", "success").put("session_id", h.session.id)
        .put("sender", h.id).put("plugindata", JSONObject().put("plugin", "janus.plugin.videoroom").put("data", data))

    private fun unpublish(h: Handle) {
        val room = h.room ?: return
        if (!h.publishing) return
        h.publishing = false
        room.publishers.remove(h.feed)
        notifyPublishers(room, JSONObject().put("videoroom", "event").put("room", room.id).put("unpublished", h.feed), except = h)
    }

    private fun leave(h: Handle) {
        val room = h.room ?: return
        unpublish(h)
        room.members.remove(h)
        if (h.feed != null) notifyPublishers(room, JSONObject().put("videoroom", "event").put("room", room.id).put("leaving", h.feed), except = h)
        h.room = null
    }

    private fun publishersExcept(room: Room, feed: String?) = JSONArray().apply {
        room.publishers.filterKeys { it != feed }.forEach { (id, display) -> put(JSONObject().put("id", id).put("display", display)) }
    }

    private fun notifyPublishers(room: Room, data: JSONObject, except: Handle? = null) {
        room.members.filter { it.feed != null && it !== except }.forEach { h ->
            h.session.socket.send(JSONObject().put("janus", "event").put("session_id", h.session.id).put("sender", h.id)
                .put("plugindata", JSONObject().put("plugin", "janus.plugin.videoroom").put("data", data)).toString())
        }
    }

    private fun sdp(type: String, direction: String) = JSONObject().put("type", type).put("sdp",
        "v=0\r\no=- ${ids.incrementAndGet()} 1 IN IP4 127.0.0.1\r\ns=VideoRoom\r\nt=0 0\r\n" +
            "m=video 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 127.0.0.1\r\na=mid:0\r\na=$direction\r\na=rtpmap:96 VP8/90000\r\n" +
            "a=candidate:1 1 udp 2015363327 127.0.0.1 20000 typ host\r\n")
}
