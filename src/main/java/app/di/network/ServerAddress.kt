/*
 * Reads the server address from a JVM system property on every access, so backend and cloud always
 * follow the property's current value. use writes or clears the property, then recomputes each API
 * holder's URLs from those getters; each derived URL is built from the base assigned just before
 * it.
 */
package app.di.network

import com.nordemex.elnezo.core.network.api.ConferenceAudioVideoManagerApi
import com.nordemex.elnezo.core.network.api.ElnezoBackendApi
import com.nordemex.elnezo.core.network.api.VoiceControlApi
import com.nordemex.elnezo.core.network.api.VoiceMailApi

/**
 * The one setting for where the servers are: the JVM system property `pbx.server`, a base address such
 * as `http://127.0.0.1:40123/`, which then serves the backend and the cloud APIs alike. Unset, the
 * backend is on https://start.pbx.example/ and the cloud APIs on https://start.cpbx.example/.
 * Every base URL is built from [backend] or [cloud]; set the property before the API classes load,
 * or call [use], which also rebuilds the URLs those classes already hold.
 */
object ServerAddress {
    const val PROPERTY = "pbx.server"

    val backend: String get() = System.getProperty(PROPERTY) ?: "https://start.pbx.example/"

    val cloud: String get() = System.getProperty(PROPERTY) ?: "https://start.cpbx.example/"

    /** Points the app at [address] (null: back to the default hosts). */
    fun use(address: String?) {
        if (address == null) System.clearProperty(PROPERTY) else System.setProperty(PROPERTY, address)
        ElnezoBackendApi.baseUrl = backend + "api/"
        // The base must be assigned before this line, because the login URL is built from the new
        // base.
        ElnezoBackendApi.loginUrl = ElnezoBackendApi.baseUrl + "user/login"
        ConferenceAudioVideoManagerApi.baseUrl = cloud + "api/conference/v2/"
        ConferenceAudioVideoManagerApi.eventsUrl = "${ConferenceAudioVideoManagerApi.baseUrl}events"
        VoiceControlApi.baseUrl = cloud + "voice-control-api/"
        VoiceControlApi.callRecordsEventsUrl = "${VoiceControlApi.baseUrl}callrecords/events"
        VoiceControlApi.extensionsEventsUrl = "${VoiceControlApi.baseUrl}extensions/events"
        VoiceControlApi.callsEventsUrl = "${VoiceControlApi.baseUrl}calls/events"
        VoiceMailApi.baseUrl = cloud + "api/voicemail/"
    }
}
