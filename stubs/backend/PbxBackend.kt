// Stand-in for the PBX servers the app talks to: the backend (/api/) and the cloud APIs (conference v2
// under /api/conference/v2/, voice control and call history under /voice-control-api/, voicemail under
// /api/voicemail/) with their event streams, all on one local address. It keeps its state in memory,
// seeded from seed/pbx.json, and is written from the app's Retrofit services and response classes.
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.logging.Level
import java.util.logging.Logger

internal val gson = Gson()

/**
 * The stand-in server. [start] binds it to 127.0.0.1 on a free port and returns its base address
 * (e.g. `http://127.0.0.1:40123/`), the value for the app's `pbx.server` setting; [shutdown] stops it.
 */
class PbxBackend(seed: JsonObject = loadSeed()) {

    internal val data = PbxData(seed)
    internal val streams = EventStreams(data)
    internal val timer: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "pbx-calls").apply { isDaemon = true } }
    private val routes = Routes().apply { backendRoutes(this@PbxBackend); cloudRoutes(this@PbxBackend) }
    private val server = MockWebServer()

    fun start(): String {
        server.setServerSocketFactory(streams.socketFactory)
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = routes.dispatch(this@PbxBackend, request)
        })
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return "http://127.0.0.1:${server.port}/"
    }

    fun shutdown() {
        streams.close()
        timer.shutdownNow()
        server.shutdown()
    }

    companion object {
        /** The seed that ships with the stand-in (seed/pbx.json on the test class path). */
        fun loadSeed(): JsonObject = PbxBackend::class.java.getResourceAsStream("pbx.json")!!
            .reader().use { JsonParser.parseReader(it).asJsonObject }
    }
}

/** Starts the stand-in and keeps it running: `mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.backend.PbxBackendKt`. */
fun main() {
    val backend = PbxBackend()
    val user = backend.data.user
    println("PBX stand-in on ${backend.start()}  (user ${user.s("username")}, password ${user.s("password")})")
    Thread.currentThread().join()
}

/** One request as a handler sees it: path parameters, query, JSON body and the caller's tokens. */
internal class Exchange(val request: RecordedRequest, val params: List<String>, val session: Session?) {
    val body: JsonObject by lazy {
        request.body.readUtf8().let { if (it.isBlank()) JsonObject() else JsonParser.parseString(it).asJsonObject }
    }
    fun query(name: String): String? = request.requestUrl.queryParameter(name)
    fun queries(name: String): List<String> = request.requestUrl.queryParameterValues(name).filterNotNull()
    fun intQuery(name: String, default: Int) = query(name)?.toIntOrNull() ?: default
}

internal enum class Auth { NONE, BACKEND, VOICE }

internal class Route(val method: String, val path: List<String>, val auth: Auth, val stream: Boolean, val handle: Exchange.() -> MockResponse)

/** Routes by method and path segments (`{x}` matches one segment, handed to the handler in order). */
internal class Routes {
    private val list = mutableListOf<Route>()

    fun add(method: String, path: String, auth: Auth, stream: Boolean = false, handle: Exchange.() -> MockResponse) {
        list += Route(method, path.split("/"), auth, stream, handle)
    }

    fun dispatch(backend: PbxBackend, request: RecordedRequest): MockResponse {
        val segments = request.requestUrl.pathSegments()
        var pathFound = false
        for (route in list) {
            if (route.path.size != segments.size) continue
            val params = mutableListOf<String>()
            val match = route.path.indices.all { i ->
                val part = route.path[i]
                if (part.startsWith("{")) segments[i].isNotEmpty().also { params += segments[i] } else part == segments[i]
            }
            if (!match) continue
            pathFound = true
            if (route.method != request.method) continue
            val data = backend.data
            val session = when (route.auth) {
                Auth.NONE -> null
                Auth.BACKEND -> data.sessionForLogin(bearer(request)) ?: return error(401, "login token missing or unknown")
                Auth.VOICE -> data.sessionForVoice(bearer(request)) ?: return error(401, "voice token missing or unknown")
            }
            val exchange = Exchange(request, params, session)
            return try {
                if (route.stream) exchange.(route.handle)() else synchronized(data) { exchange.(route.handle)() }
            } catch (bad: RuntimeException) {
                error(400, "bad request: ${bad.message}")
            }
        }
        return error(if (pathFound) 405 else 404, "${request.method} ${request.path} is not served")
    }

    private fun bearer(request: RecordedRequest) = request.getHeader("Authorization")?.removePrefix("Bearer")?.trim().orEmpty()
}

internal fun json(value: Any?, code: Int = 200): MockResponse = MockResponse().setResponseCode(code)
    .setHeader("Content-Type", "application/json").setBody(gson.toJson(value))

internal fun ok() = MockResponse()

internal fun error(code: Int, message: String) = json(obj("message" to message), code)

internal fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
    for ((key, value) in pairs) add(key, if (value is JsonElement) value else gson.toJsonTree(value) ?: JsonNull.INSTANCE)
}

internal fun JsonObject.s(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
internal fun JsonObject.i(key: String): Int? = get(key)?.takeUnless { it.isJsonNull }?.asInt
internal fun JsonObject.b(key: String): Boolean = get(key)?.takeUnless { it.isJsonNull }?.asBoolean ?: false
internal fun JsonObject.arr(key: String): JsonArray = getAsJsonArray(key)
internal val JsonArray.objects: List<JsonObject> get() = map { it.asJsonObject }
internal fun List<JsonElement>.toJsonArray() = JsonArray().also { array -> forEach { array.add(it) } }
internal fun JsonArray.removeWhere(test: (JsonObject) -> Boolean): Boolean {
    val gone = objects.filter(test)
    gone.forEach { remove(it) }
    return gone.isNotEmpty()
}

/** Pages a list the way the app asks: skip [offset], then at most [size] (0 or less: all). */
internal fun <T> List<T>.page(offset: Int, size: Int) = drop(offset.coerceAtLeast(0)).let { if (size > 0) it.take(size) else it }

internal fun String?.matches(term: String?) = term.isNullOrBlank() || (this?.contains(term.trim(), ignoreCase = true) ?: false)
