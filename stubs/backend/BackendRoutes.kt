// Stand-in for the PBX servers (see PbxBackend): the backend API under /api/, as ElnezoBackendApi.Service
// calls it. Every call but login and forgot-password needs `Authorization: Bearer <login token>`.
package stubs.backend

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

internal fun Routes.backendRoutes(backend: PbxBackend) {
    val d = backend.data
    val user = d.user
    fun route(method: String, path: String, auth: Auth = Auth.BACKEND, handle: Exchange.() -> MockResponse) = add(method, "api/$path", auth, handle = handle)

    // --- account ---
    route("POST", "user/login", Auth.NONE) {
        val captchaWanted = d.failedLogins >= 3
        if (body.s("username") != user.s("username") || body.s("password") != user.s("password") ||
            (captchaWanted && body.s("captchaResponse").isNullOrEmpty())) {
            d.failedLogins++
            return@route error(401, "wrong username or password").setHeader("x-nfon-captcha", if (d.failedLogins >= 3) "1" else "0")
        }
        d.failedLogins = 0
        json(obj("access_token" to d.login().token, "client" to user.b("client"), "admin" to user.b("admin")))
    }
    route("POST", "user/logout") { d.logout(session!!); ok() }
    route("POST", "user/forgot-password", Auth.NONE) {
        body.s("username")?.takeIf { it == user.s("username") }?.let { d.passwordResets += it }
        ok()
    }
    route("GET", "user/info") {
        val extensions = d.list("phoneExtensions")
        json(obj("user" to obj("username" to user.s("username"), "firstname" to user.s("firstname"),
            "lastname" to user.s("lastname"), "language" to user.s("language")),
            "phoneExtensions" to extensions, "activePhoneExtension" to extensions[0],
            "modules" to d.list("modules"), "voiceToken" to session!!.voiceToken))
    }
    route("GET", "user/info/modules") { json(d.list("modules")) }
    route("GET", "user/janus") {
        json(obj("video_enabled" to d.list("modules").any { it.asString == "video" }, "video_server" to "", "token" to session!!.voiceToken))
    }
    route("POST", "user/sip") {
        val sessions = d.list("sipSessions")
        val identifier = body.s("identifier") ?: return@route error(400, "identifier missing")
        val wanted = body.s("sipUsername")
        var match = sessions.objects.firstOrNull { it.s("identifier") == identifier }
            ?: sessions.objects.firstOrNull { wanted != null && it.s("sipUsername") == wanted }
        if (match == null && (body.b("forceCreation") || sessions.size() == 0)) {
            match = obj("identifier" to identifier, "sipUsername" to "${d.customer}-${d.ownNumbers.first()}-${d.nextId()}",
                "sipSecret" to java.util.UUID.randomUUID().toString().take(12), "deviceName" to identifier,
                "platform" to body.s("provider"), "lastActivity" to System.currentTimeMillis() / 1000)
            sessions.add(match)
        }
        match?.apply { addProperty("identifier", identifier); addProperty("pushToken", body.s("pushToken")) }
        val exact = match?.let {
            obj("sipUsername" to it.s("sipUsername"), "sipSecret" to it.s("sipSecret"), "sipRegistrar" to d.root.s("sipRegistrar"),
                "expiry" to "3600", "hmac" to Integer.toHexString((it.s("sipUsername") + it.s("sipSecret")).hashCode()), "uniqueDeviceId" to identifier)
        }
        json(obj("exactMatch" to exact, "activeSessions" to sessions.objects.filter { it !== match }.map {
            obj("sipUsername" to it.s("sipUsername"), "deviceName" to it.s("deviceName"), "platform" to it.s("platform"),
                "gsmNumber" to it.s("gsmNumber"), "lastActivity" to it.get("lastActivity"))
        }))
    }
    fun preferredDevice(): MockResponse {
        val device = d.list("devices").objects.first { it.s("id") == d.root.s("preferredDevice") }
        return json(obj("id" to device.s("id"), "user_id" to 1, "type" to device.s("type"), "name" to device.s("name"), "number" to device.s("number")))
    }
    route("GET", "user/preferred-device") { preferredDevice() }
    route("POST", "user/preferred-device") {
        val device = d.list("devices").objects.firstOrNull { it.s("type") == body.s("type") && it.s("id") == body.s("id") }
            ?: return@route error(404, "no ${body.s("type")} device ${body.s("id")}")
        d.root.addProperty("preferredDevice", device.s("id"))
        preferredDevice()
    }

    // --- extensions, favorites, groups, phonebook ---
    route("GET", "extensions/settings") { json(d.root.getAsJsonObject("settings")) }
    route("GET", "extensions/search") {
        val types = query("type")?.split(',')?.filter { it.isNotBlank() }.orEmpty()
        val term = query("search")
        val sort = query("sort") ?: "DISPLAY_NAME"
        val found = searchItems(d).filter { (types.isEmpty() || it.s("TYPE") in types) && (it.s("DISPLAY_NAME").matches(term) || it.s("NUMBER").matches(term)) }
            .sortedBy { it.s(sort.removePrefix("-"))?.lowercase() }.let { if (sort.startsWith("-")) it.reversed() else it }
        json(obj("items" to found.page(intQuery("offset", 0), intQuery("page-size", 0))))
    }
    route("GET", "extensions/{number}") {
        val extension = d.extension(params[0]) ?: return@route error(404, "no extension ${params[0]}")
        json(obj("ID" to extension.i("ID"), "DISPLAY_NAME" to extension.s("name"), "EXTENSION_NUMBER" to extension.s("exten")))
    }
    route("GET", "functionkeys") {
        val keys = d.list("functionKeys").objects.map { key ->
            key.deepCopy().apply {
                // an extension key can pick up the groups its extension belongs to
                s("EXTENSION_NUMBER")?.let { number ->
                    add("PICKUPGROUPS", d.list("groups").objects.filter { g -> g.b("isPickup") && g.arr("members").any { it.asString == number } }
                        .map { obj("DISPLAY_NAME" to it.s("displayName")) }.toJsonArray())
                }
            }
        }
        json(obj("total" to keys.size.toString(), "pagesize" to keys.size.toString(), "offset" to 0, "data" to keys))
    }
    route("GET", "groups") {
        val pickup = query("isPickup")?.toBoolean()
        json(d.list("groups").objects.filter { pickup == null || it.b("isPickup") == pickup }.map { group ->
            obj("displayName" to group.s("displayName"), "extensionNumber" to group.s("extensionNumber"), "isPickup" to group.b("isPickup"),
                "members" to group.arr("members").map { n -> obj("displayName" to d.extension(n.asString)?.s("name"), "extensionNumber" to n.asString) })
        })
    }
    route("GET", "phonebook/private") { json(d.list("phonebook")) }
    route("GET", "emergency/numbers") {
        json(obj("data" to d.root.getAsJsonObject("emergencyNumbers").entrySet().flatMap { (country, numbers) ->
            numbers.asJsonArray.map { obj("country" to country.lowercase(), "number" to it.asString) } // the app looks them up by the lower-case ISO code TelephonyService gives
        }))
    }

    // --- audio conferences ---
    val conferences = d.list("audioConferences")
    fun memberCount(conference: JsonObject) = d.list("liveConferences").objects
        .firstOrNull { it.s("serviceNumber") == conference.s("SERVICE_NUMBER") }?.arr("members")?.size() ?: 0
    fun subscription(c: JsonObject) = obj("ID" to c.s("ID"), "DISPLAY_NAME" to c.s("DISPLAY_NAME"), "EXTENSION_NUMBER" to c.s("EXTENSION_NUMBER"),
        "USER_PIN" to c.s("USER_PIN"), "ADMIN_PIN" to c.s("ADMIN_PIN").takeIf { c.s("ROLE") == "admin" }, "MEMBER_COUNT" to memberCount(c).toString(),
        "SERVICE_NUMBER" to c.s("SERVICE_NUMBER"), "EXTERNALIDENTIFIER" to c.s("EXTERNALIDENTIFIER"), "ROLE" to c.s("ROLE"))
    fun findConferences(subscribed: Boolean, term: String?) = conferences.objects
        .filter { (it.s("ROLE") != null) == subscribed && (it.s("DISPLAY_NAME").matches(term) || it.s("SERVICE_NUMBER").matches(term)) }
    route("GET", "conferences/audio/subscriptions") {
        val found = findConferences(true, query("search"))
        val offset = intQuery("offset", 0)
        val size = intQuery("pagesize", 0)
        json(obj("total" to found.size, "pagesize" to size, "offset" to offset, "data" to found.page(offset, size).map { subscription(it) }))
    }
    route("POST", "conferences/audio/subscriptions/service/{number}") {
        val conference = conferences.objects.firstOrNull { it.s("SERVICE_NUMBER") == params[0] } ?: return@route error(404, "no conference ${params[0]}")
        val role = when (body.s("pin")) {
            conference.s("ADMIN_PIN") -> "admin"
            conference.s("USER_PIN") -> "user"
            else -> return@route error(403, "wrong PIN")
        }
        conference.addProperty("ROLE", role)
        json(subscription(conference))
    }
    route("DELETE", "conferences/audio/subscriptions/service/{number}") {
        val conference = conferences.objects.firstOrNull { it.s("SERVICE_NUMBER") == params[0] && it.s("ROLE") != null }
            ?: return@route error(404, "no subscription to ${params[0]}")
        conference.add("ROLE", null)
        ok()
    }
    route("GET", "conferences/audio/service/{id}") {
        val c = conferences.objects.firstOrNull { it.s("SERVICE_NUMBER") == params[0] } ?: return@route error(404, "no conference service ${params[0]}")
        json(obj("displayName" to c.s("DISPLAY_NAME"), "extensionNumber" to c.s("EXTENSION_NUMBER"), "adminPIN" to c.s("ADMIN_PIN").takeIf { c.s("ROLE") == "admin" },
            "userPIN" to c.s("USER_PIN"), "externalPhoneNumbers" to c.arr("externalPhoneNumbers")))
    }
    route("GET", "conferences/audio/available") {
        json(obj("data" to findConferences(false, query("search")).page(0, intQuery("pagesize", 0)).map {
            obj("name" to it.s("DISPLAY_NAME"), "serviceNumber" to it.s("SERVICE_NUMBER"), "extensionNumber" to it.s("EXTENSION_NUMBER"),
                "type" to it.s("type"), "externalIdentifier" to it.s("EXTERNALIDENTIFIER"), "memberCount" to memberCount(it).toString())
        }))
    }
    route("GET", "schedule/link/{link}") {
        val live = d.list("liveConferences").objects.firstOrNull { it.s("link") == params[0] } ?: return@route error(404, "no link ${params[0]}")
        val ticket = java.util.Base64.getEncoder().encodeToString(gson.toJson(obj("conference" to live.s("uuid"), "user" to user.s("username"))).toByteArray())
        json(obj("name" to live.s("name"), "uuid" to live.s("uuid"), "description" to live.s("description"), "code" to live.s("serviceNumber"), "link_id" to params[0],
            "member" to obj("sip_token" to obj("data" to ticket, "signature" to Integer.toHexString((ticket + session!!.voiceToken).hashCode())), "api_token" to session.voiceToken)))
    }

    // --- call forwarding ---
    val destinations = d.list("destinations")
    fun destination(id: Int?) = id?.let { destinations.objects.firstOrNull { it.i("afdId") == id } }
    fun withDestinations(rule: JsonObject, profileId: String) = rule.deepCopy().apply {
        addProperty("profileId", profileId)
        for (case in listOf("busy", "unconditional", "notRegistered", "noAnswer")) add("${case}Destination", destination(i("${case}DestinationId")))
    }
    fun profile(p: JsonObject) = p.deepCopy().apply { add("rules", p.arr("rules").objects.map { withDestinations(it, p.s("id")!!) }.toJsonArray()) }
    val profiles = d.list("profiles")
    route("GET", "callforwards/profiles") { json(profiles.objects.map { profile(it) }) }
    route("PUT", "callforwards/profiles/{id}/activate") {
        val chosen = profiles.objects.firstOrNull { it.s("id") == params[0] } ?: return@route error(404, "no profile ${params[0]}")
        profiles.objects.forEach { it.addProperty("active", it === chosen) }
        chosen.addProperty("updated_at", d.now())
        json(profile(chosen))
    }
    route("PUT", "callforwards/profiles/{profile}/rules/{rule}") {
        val owner = profiles.objects.firstOrNull { it.s("id") == params[0] } ?: return@route error(404, "no profile ${params[0]}")
        if (owner.b("immutable")) return@route error(403, "profile ${params[0]} cannot be changed")
        val rules = owner.arr("rules")
        val index = rules.objects.indexOfFirst { it.s("id") == params[1] }.takeIf { it >= 0 } ?: return@route error(404, "no rule ${params[1]}")
        val stored = JsonObject()
        for (key in listOf("id", "sourceId", "source", "sourceType", "noAnswerTimeout")) stored.add(key, body.get(key) ?: rules[index].asJsonObject.get(key))
        stored.addProperty("id", params[1])
        for (case in listOf("busy", "unconditional", "notRegistered", "noAnswer")) {
            val id = body.i("${case}DestinationId")
            if (id != null && destination(id) == null) return@route error(422, "no destination $id")
            stored.addProperty("${case}DestinationId", id)
            stored.addProperty("${case}DestinationActive", body.b("${case}DestinationActive"))
        }
        rules.set(index, stored)
        owner.addProperty("updated_at", d.now())
        json(withDestinations(stored, params[0]))
    }
    route("GET", "callforwards/destinations/init") {
        json(destinations.objects.filter { it.s("discriminator") in listOf("BUSY", "HANGUP") || it.b("isUsersVoicemail") })
    }
    route("GET", "callforwards/destinations/all") {
        // the app asks for kinds in lower case, comma-separated: phoneextension, private, external, voicemail, group;
        // its pages count from 1
        val kinds = query("filter")?.lowercase()?.split(',')?.map { it.trim() }
        val perPage = intQuery("per-page", 20)
        json(destinations.objects.filter { (kinds == null || destinationKind(it.s("discriminator")) in kinds) &&
            (it.s("displayName").matches(query("search")) || (it.s("phoneExtensionNumber") ?: it.s("phoneNumberFormatPlain")).matches(query("search"))) }
            .page((intQuery("page", 1) - 1).coerceAtLeast(0) * perPage, perPage))
    }
    route("POST", "phonenumber") {
        val number = body.s("phonenumber")?.filter { it.isDigit() || it == '+' }?.takeIf { it.length > 2 } ?: return@route error(422, "not a phone number")
        val dest = destinations.objects.firstOrNull { it.s("phoneNumberFormatPlain") == number } ?: obj("afdId" to d.nextId(), "displayName" to number,
            "discriminator" to "PHONENUMBER", "phoneNumberId" to d.nextId(), "phoneNumberFormatPlain" to number,
            "phoneNumberFormatDisplay" to body.s("phonenumber"), "isUsersVoicemail" to false).also { destinations.add(it) }
        json(obj("success" to true, "id" to dest.i("phoneNumberId"), "afd_id" to dest.i("afdId"), "object" to dest))
    }

    // --- call-through, voip settings ---
    route("GET", "callthrough/numbers") { json(d.list("callthroughNumbers")) }
    route("POST", "callthrough/phone-number-registration") { d.callthroughRegistrations += body; ok() }
    route("GET", "callthrough/voip") { json(d.root.getAsJsonObject("voip")) }
    route("PUT", "callthrough/voip") {
        val voip = obj("gsm_only" to (body.i("gsm_only") ?: 0), "dnd" to (body.i("dnd") ?: 0))
        d.root.add("voip", voip)
        json(voip)
    }
    route("POST", "callthrough/{aNumber}") {
        val b = body.s("bnumber")?.takeIf { it.isNotBlank() } ?: return@route error(422, "bnumber missing")
        d.callthroughCalls += obj("aNumber" to params[0], "bNumber" to b, "at" to d.now())
        ok()
    }

    // --- click-to-dial profiles ---
    val clickToDial = d.list("clickToDialProfiles")
    fun c2dPage() = json(obj("total" to clickToDial.size().toString(), "pagesize" to clickToDial.size().toString(), "offset" to 0,
        "data" to clickToDial.objects.map { p ->
            obj("default" to p.s("default"), "id" to p.i("id"), "name" to p.s("name"), "description" to p.s("description"), "user_id" to "1",
                "extension" to d.ownNumbers.first().toInt(), "color" to null, "type" to "clicktodial", "active" to p.i("active"),
                "created_at" to p.s("created_at"), "updated_at" to p.s("updated_at"),
                "attributes" to listOf(obj("profile_id" to p.i("id"), "attribute_name" to "CLICKTODIAL_SOURCE", "attribute_value" to p.s("source"),
                    "active" to 1, "created_at" to p.s("created_at"), "updated_at" to p.s("updated_at"))))
        }))
    fun Exchange.c2dInput(): Pair<String, String>? {
        val source = body.getAsJsonObject("attributes")?.s("CLICKTODIAL_SOURCE")?.takeIf { it.isNotBlank() }
        return source?.let { it to (body.s("name") ?: it) }
    }
    route("GET", "click-to-dial/profiles") { c2dPage() }
    route("POST", "click-to-dial/profiles") {
        val (source, name) = c2dInput() ?: return@route error(422, "CLICKTODIAL_SOURCE missing")
        clickToDial.add(obj("id" to d.nextId(), "name" to name, "source" to source, "default" to "0", "active" to 1, "created_at" to d.now(), "updated_at" to d.now()))
        c2dPage()
    }
    route("PUT", "click-to-dial/profiles/{id}") {
        val p = clickToDial.objects.firstOrNull { it.s("id") == params[0] } ?: return@route error(404, "no click-to-dial profile ${params[0]}")
        val (source, name) = c2dInput() ?: return@route error(422, "CLICKTODIAL_SOURCE missing")
        p.addProperty("source", source); p.addProperty("name", name); p.addProperty("updated_at", d.now())
        c2dPage()
    }
    route("DELETE", "click-to-dial/profiles/{id}") {
        if (clickToDial.removeWhere { it.s("id") == params[0] }) ok() else error(404, "no click-to-dial profile ${params[0]}")
    }

    // --- voicemail forward, rating ---
    route("POST", "history/voicemail/{id}/forward") {
        if (d.list("voicemails").objects.none { it.s("id") == params[0] }) return@route error(404, "no voicemail ${params[0]}")
        if (body.s("email").isNullOrBlank()) return@route error(422, "email missing")
        d.forwardedVoicemails += body.deepCopy().apply { addProperty("id", params[0]); remove("voiceToken") }
        ok()
    }
    route("POST", "app/rate") {
        val stars = body.i("stars") ?: 0
        if (stars !in 1..5) return@route error(422, "stars must be 1 to 5")
        d.ratings += body
        ok()
    }
}

/** What the backend search finds: extensions, phonebook entries, groups and audio conferences. */
private fun searchItems(d: PbxData): List<JsonObject> =
    d.list("extensions").objects.map { obj("ID" to it.s("ID"), "TYPE" to "PHONE", "DISPLAY_NAME" to it.s("name"), "NUMBER" to it.s("exten")) } +
        d.list("phonebook").objects.map { obj("ID" to it.s("ID"), "TYPE" to "PHONEBOOK", "DISPLAY_NAME" to it.s("DISPLAY_NAME"), "NUMBER" to (it.s("DISPLAY_NUMBER") ?: it.s("EXTENSION_NUMBER"))) } +
        d.list("groups").objects.map { obj("ID" to it.s("extensionNumber"), "TYPE" to "GROUP", "DISPLAY_NAME" to it.s("displayName"), "NUMBER" to it.s("extensionNumber")) } +
        d.list("audioConferences").objects.map {
            obj("ID" to it.s("ID"), "TYPE" to if (it.s("ROLE") != null) "AUDIO_SUBSCRIPTIONS" else "AUDIO_AVAILABLE", "DISPLAY_NAME" to it.s("DISPLAY_NAME"),
                "NUMBER" to it.s("EXTENSION_NUMBER"), "SERVICE_NUMBER" to it.s("SERVICE_NUMBER"))
        }

private fun destinationKind(discriminator: String?) = when (discriminator) {
    "EXTENSION" -> "phoneextension"
    "PHONENUMBER" -> "external"
    else -> discriminator?.lowercase()
}
