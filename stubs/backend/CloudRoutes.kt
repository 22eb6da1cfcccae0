// Stand-in for the PBX servers (see PbxBackend): the cloud APIs as VoiceControlApi, CallHistoryApi,
// VoiceMailApi and ConferenceAudioVideoManagerApi call them, with their event streams. Every call needs
// `Authorization: Bearer <voice token>` (the JWT from user/info).
package stubs.backend

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.util.UUID
import java.util.concurrent.TimeUnit

private const val EXTENSION_EVENTS = "extensions"
private const val CALL_EVENTS = "calls"
private const val CONFERENCE_EVENTS = "conferences"

internal fun Routes.cloudRoutes(backend: PbxBackend) {
    val d = backend.data
    val streams = backend.streams
    fun route(method: String, path: String, handle: Exchange.() -> MockResponse) = add(method, path, Auth.VOICE, handle = handle)
    fun stream(path: String, name: String, initial: () -> List<String> = { emptyList() }) =
        add("GET", path, Auth.VOICE, stream = true) { streams.serve(name, initial) }

    val records = d.list("callRecords")

    // --- voice control: BLF states and click-to-dial calls ---
    val blfText = mapOf(0 to "Idle", 1 to "InUse", 8 to "Ringing")
    fun setBlf(number: String?, status: Int) {
        val extension = d.extension(number) ?: return
        extension.addProperty("status", status)
        extension.addProperty("statusdesc", blfText[status])
        extension.addProperty("timestamp", d.now())
        streams.publish(EXTENSION_EVENTS, extension.blf(d.customer).apply { addProperty("action", "extension-state-change") })
    }
    fun report(call: JsonObject, status: String) {
        call.addProperty("status", status)
        streams.publish(CALL_EVENTS, obj("action" to "call-status", "status" to status, "uri" to call.s("uri"),
            "call_originate_uuid" to call.s("uuid"), "uniqueid" to call.s("uniqueid"),
            "dialedNumberb" to call.s("numberB"), "dialedNumberA" to call.s("numberA"), "response" to "Success"))
    }
    /** Moves a live call on to [status] after [delayMs], unless it ended meanwhile. */
    fun later(uuid: String, delayMs: Long, status: String, change: (JsonObject) -> Unit) {
        backend.timer.schedule({
            synchronized(d) { d.calls[uuid]?.takeIf { it.s("status") != status }?.let { change(it); report(it, status) } }
        }, delayMs, TimeUnit.MILLISECONDS)
    }
    route("GET", "voice-control-api/extensions/") {
        json(d.list("extensions").objects.associate { "${d.customer}-${it.s("exten")}" to it.blf(d.customer) })
    }
    route("POST", "voice-control-api/calls/") {
        val a = query("numberA")?.takeIf { it.isNotBlank() } ?: return@route error(400, "numberA missing")
        val b = query("numberB")?.takeIf { it.isNotBlank() } ?: return@route error(400, "numberB missing")
        val uuid = query("event_uuid")?.takeIf { it.isNotBlank() } ?: UUID.randomUUID().toString()
        if (uuid in d.calls) return@route error(409, "call $uuid exists")
        val call = obj("uuid" to uuid, "numberA" to a, "numberB" to b, "uri" to "/voice-control-api/call/$uuid",
            "uniqueid" to "${System.currentTimeMillis() / 1000}.${d.nextId()}")
        d.calls[uuid] = call
        report(call, "originate-proceeding")
        if (!b.matches(Regex("\\+?[0-9*#]+"))) {
            d.calls.remove(uuid)
            report(call, "originate-failed")
        } else {
            // the A side rings first; when it answers the B side rings, then both talk
            setBlf(a, 8)
            later(uuid, 300, "proceeding") { setBlf(a, 1); setBlf(b, 8) }
            later(uuid, 600, "connected") { it.addProperty("connectedAt", System.currentTimeMillis()); setBlf(b, 1) }
        }
        json(obj("uri" to call.s("uri"), "call-originate-uuid" to uuid, "uniqueid" to call.s("uniqueid"),
            "dialed_numberB" to b, "dialed_numberA" to a, "response" to "Success"))
    }
    route("DELETE", "voice-control-api/call/{uuid}") {
        val call = d.calls.remove(params[0]) ?: return@route error(404, "no call ${params[0]}")
        report(call, "hangup")
        setBlf(call.s("numberA"), 0)
        setBlf(call.s("numberB"), 0)
        // the ended call joins the history, keyed by its (unique) timestamp in epoch seconds
        var at = System.currentTimeMillis() / 1000
        while (records.objects.any { it.s("timestamp") == at.toString() }) at++
        val connectedAt = call.get("connectedAt")?.asLong
        val remote = call.s("numberB")
        records.add(obj("direction" to "OUT", "duration" to (connectedAt?.let { (System.currentTimeMillis() - it) / 1000 } ?: 0).toString(),
            "remote" to remote, "remote_e164" to remote, "remote_display_name" to d.extension(remote)?.s("name"), "source" to "CLICKTODIAL",
            "status" to if (connectedAt != null) "ANSWER" else "NOANSWER", "timestamp" to at.toString(), "uuid" to call.s("uuid"),
            "local" to d.ownNumbers.first(), "local_display_name" to d.list("phoneExtensions")[0].asJsonObject.s("name"), "local_discriminator" to "EXTENSION"))
        ok()
    }
    stream("voice-control-api/extensions/events", EXTENSION_EVENTS)
    stream("voice-control-api/calls/events", CALL_EVENTS)
    stream("voice-control-api/callrecords/events", "callrecords")

    // --- call history ---
    route("GET", "voice-control-api/callrecords/") {
        val older = query("older")
        val newer = query("newer")
        json(records.objects.filter {
            val ts = it.s("timestamp")!!.toDouble()
            val answered = it.s("status") == "ANSWER"
            (older == null || ts < older.toDouble()) && (newer == null || ts > newer.toDouble()) && when (query("type")) {
                "missed" -> it.s("direction") == "IN" && !answered
                "answered" -> it.s("direction") == "IN" && answered
                "outbound" -> it.s("direction") == "OUT"
                "inbound" -> it.s("direction") == "IN"
                else -> true
            }
        }.sortedByDescending { it.s("timestamp")!!.toDouble() }.page(0, intQuery("num", 50)))
    }
    route("GET", "voice-control-api/callrecord/{timestamp}") {
        json(records.objects.firstOrNull { it.s("timestamp") == params[0] } ?: return@route error(404, "no call record ${params[0]}"))
    }
    route("DELETE", "voice-control-api/callrecords/") {
        val ids = queries("id")
        if (ids.isEmpty()) while (records.size() > 0) records.remove(0) else records.removeWhere { it.s("timestamp") in ids || it.s("uuid") in ids }
        ok()
    }

    // --- voicemail: the mailbox is one of the user's extension numbers ---
    val voicemails = d.list("voicemails")
    fun mailbox(params: List<String>) = params[1] in d.ownNumbers
    fun voicemail(params: List<String>) = voicemails.objects.firstOrNull { mailbox(params) && it.s("id") == params[2] }
    route("GET", "api/voicemail/{customer}/{mailbox}/messages") {
        if (!mailbox(params)) return@route error(404, "no mailbox ${params[1]}")
        json(voicemails.objects.sortedByDescending { it.get("created").asLong }.page(0, intQuery("limit", 0)))
    }
    route("DELETE", "api/voicemail/{customer}/{mailbox}/messages") {
        if (!mailbox(params)) return@route error(404, "no mailbox ${params[1]}")
        while (voicemails.size() > 0) voicemails.remove(0)
        ok()
    }
    route("GET", "api/voicemail/{customer}/{mailbox}/messages/{id}") {
        val message = voicemail(params) ?: return@route error(404, "no voicemail ${params[2]}")
        MockResponse().setHeader("Content-Type", message.s("mime_type") ?: "audio/wav").setBody(Buffer().write(d.audio[params[2]]!!))
    }
    route("DELETE", "api/voicemail/{customer}/{mailbox}/messages/{id}") {
        val message = voicemail(params) ?: return@route error(404, "no voicemail ${params[2]}")
        voicemails.remove(message)
        ok()
    }
    route("PATCH", "api/voicemail/{customer}/{mailbox}/messages/{id}") {
        val message = voicemail(params) ?: return@route error(404, "no voicemail ${params[2]}")
        message.addProperty("new", body.b("new"))
        ok()
    }
    route("GET", "api/voicemail/{customer}/{mailbox}/mwi") {
        if (!mailbox(params)) return@route error(404, "no mailbox ${params[1]}")
        val fresh = voicemails.objects.count { it.b("new") }
        json(obj("new" to fresh, "old" to voicemails.size() - fresh))
    }

    // --- conference v2: live conferences, their members and the event stream ---
    val live = d.list("liveConferences")
    // an audio conference's live room is named as the app looks it up (AudioConference.getName): its external id, a dash, the service number
    fun roomName(c: JsonObject) = d.list("audioConferences").objects.firstOrNull { it.s("SERVICE_NUMBER") == c.s("serviceNumber") }
        ?.let { it.s("EXTERNALIDENTIFIER") + "-" + it.s("SERVICE_NUMBER")!!.padStart(4, '0') } ?: c.s("name")
    fun conferenceEvent(action: String, c: JsonObject, members: List<JsonObject> = emptyList()) = obj("action" to action,
        "conference" to obj("uuid" to c.s("uuid"), "name" to roomName(c), "description" to c.s("description"), "size" to c.arr("members").size(),
            "muted" to c.b("muted"), "locked" to c.b("locked"), "video" to c.b("video")),
        "members" to members.map { m -> m.deepCopy().apply { addProperty("self", m.s("caller_id_num") in d.ownNumbers) } })
    fun publish(action: String, c: JsonObject, members: List<JsonObject> = emptyList()) =
        streams.publish(CONFERENCE_EVENTS, conferenceEvent(action, c, members), "dynamic")
    fun conf(action: String, handle: Exchange.(JsonObject) -> MockResponse): Exchange.() -> MockResponse = {
        val c = live.objects.firstOrNull { it.s("uuid") == params[0] }
        when {
            request.getHeader("X-Elnezo-Device-UUID").isNullOrBlank() -> error(400, "X-Elnezo-Device-UUID missing")
            c == null -> error(404, "no conference ${params[0]} to $action")
            else -> handle(c)
        }
    }
    fun Exchange.member(c: JsonObject) = c.arr("members").objects.firstOrNull { it.s("uuid") == params[1] }
    fun toggle(target: JsonObject, key: String, value: Boolean?, on: String, off: String, event: (String) -> Unit) {
        if (value == null || target.b(key) == value) return
        target.addProperty(key, value)
        event(if (value) on else off)
    }
    route("PATCH", "api/conference/v2/conferences/{uuid}", conf("change") { c ->
        toggle(c, "muted", body.get("muted")?.asBoolean, "mute-conf", "unmute-conf") { publish(it, c) }
        toggle(c, "locked", body.get("locked")?.asBoolean, "lock", "unlock") { publish(it, c) }
        ok()
    })
    route("DELETE", "api/conference/v2/conferences/{uuid}", conf("close") { c ->
        live.remove(c)
        publish("conference-destroy", c)
        ok()
    })
    route("PATCH", "api/conference/v2/conferences/{uuid}/members/{member}", conf("change a member of") { c ->
        val m = member(c) ?: return@conf error(404, "no member ${params[1]}")
        toggle(m, "muted", body.get("muted")?.asBoolean, "mute-member", "unmute-member") { publish(it, c, listOf(m)) }
        toggle(m, "raise_hand", body.get("raise_hand")?.asBoolean, "raise-hand", "lower-hand") { publish(it, c, listOf(m)) }
        body.s("caller_id_name")?.let { m.addProperty("caller_id_name", it); publish("bootstrap", c, c.arr("members").objects) }
        ok()
    })
    route("DELETE", "api/conference/v2/conferences/{uuid}/members/{member}", conf("remove a member from") { c ->
        val m = member(c) ?: return@conf error(404, "no member ${params[1]}")
        c.arr("members").remove(m)
        publish("del-member", c, listOf(m))
        ok()
    })
    stream("api/conference/v2/events", CONFERENCE_EVENTS) {
        live.objects.map { streams.format(conferenceEvent("bootstrap", it, it.arr("members").objects), "dynamic") }
    }
}

/** An extension as the voice-control API shows it. */
private fun JsonObject.blf(customer: String) = obj("status" to i("status"), "customer" to customer, "name" to s("name"),
    "timestamp" to s("timestamp"), "exten" to s("exten"), "statusdesc" to s("statusdesc"))
