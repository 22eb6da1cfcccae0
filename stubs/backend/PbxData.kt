// Stand-in for the PBX servers (see PbxBackend): the in-memory state, seeded from seed/pbx.json, with the
// logins it has handed out. Handlers change it only while holding its lock (the PbxData object).
package stubs.backend

import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.PI
import kotlin.math.sin

/** One login: the token the backend API wants, and the voice token (a JWT) the cloud APIs want. */
internal class Session(val token: String, val voiceToken: String)

internal class PbxData(seed: JsonObject) {

    val root: JsonObject = seed.deepCopy()
    val user: JsonObject = root.getAsJsonObject("user")
    val customer: String = root.s("customer")!!

    private val logins = ConcurrentHashMap<String, Session>()
    private val voiceLogins = ConcurrentHashMap<String, Session>()
    var failedLogins = 0

    /** What the app sent that has no other place in the state, kept for whoever looks (tests, logs). */
    val forwardedVoicemails = mutableListOf<JsonObject>()
    val passwordResets = mutableListOf<String>()
    val callthroughRegistrations = mutableListOf<JsonObject>()
    val callthroughCalls = mutableListOf<JsonObject>()
    val ratings = mutableListOf<JsonObject>()

    /** Live click-to-dial calls by their uuid. */
    val calls = LinkedHashMap<String, JsonObject>()
    private var lastId = 1000

    /** The voicemails' audio: a short tone per voicemail, made once. */
    val audio = HashMap<String, ByteArray>()

    init {
        for (voicemail in list("voicemails").objects) {
            val wav = tone(voicemail.i("toneHz") ?: 440)
            audio[voicemail.s("id")!!] = wav
            voicemail.addProperty("size", wav.size)
        }
    }

    fun list(name: String) = root.arr(name)
    fun nextId() = ++lastId
    val ownNumbers get() = list("phoneExtensions").objects.mapNotNull { it.s("extensionNumber") }

    fun login(): Session {
        val extension = list("phoneExtensions").objects.first()
        val payload = obj("customer" to customer, "extension" to extension.s("extensionNumber"),
            "exp" to System.currentTimeMillis() / 1000 + 10L * 365 * 24 * 3600, "jti" to UUID.randomUUID().toString())
        val encoder = Base64.getUrlEncoder().withoutPadding()
        // The third part is random hex, not an HMAC-SHA256 over the first two parts as the HS256
        // header claims, so the token decodes but its signature would not verify, unlike a signed
        // JWT.
        val voiceToken = listOf(obj("alg" to "HS256", "typ" to "JWT"), payload)
            .joinToString(".") { encoder.encodeToString(gson.toJson(it).toByteArray()) } + "." + UUID.randomUUID().toString().replace("-", "")
        return Session(UUID.randomUUID().toString(), voiceToken).also {
            logins[it.token] = it
            voiceLogins[it.voiceToken] = it
        }
    }

    fun logout(session: Session) {
        logins.remove(session.token)
        voiceLogins.remove(session.voiceToken)
    }

    fun sessionForLogin(token: String) = logins[token]
    fun sessionForVoice(token: String) = voiceLogins[token]

    fun extension(number: String?) = list("extensions").objects.firstOrNull { it.s("exten") == number }

    fun format(at: LocalDateTime): String = at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    fun now() = format(LocalDateTime.now())

    /** A quarter second of a sine tone as 8 kHz 8-bit mono WAV (about 2 KB). */
    private fun tone(hz: Int): ByteArray {
        val rate = 8000
        val samples = ByteArray(rate / 4) { n -> (128 + 60 * sin(2 * PI * hz * n / rate)).toInt().toByte() }
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + samples.size); put("WAVEfmt ".toByteArray())
            putInt(16); putShort(1); putShort(1); putInt(rate); putInt(rate); putShort(1); putShort(8)
            put("data".toByteArray()); putInt(samples.size)
        }
        return ByteArrayOutputStream().apply { write(header.array()); write(samples) }.toByteArray()
    }
}
