/*
 * Opens a server-sent event stream to url through OkSse. A new client is made on each call.
 */
package app.di.network

import com.here.oksse.OkSse
import com.here.oksse.ServerSentEvent
import com.nordemex.elnezo.core.network.SSEListener
import okhttp3.Request

class OkSseConnector : SseConnector {
    override fun connect(url: String, token: String, listener: SSEListener<out Any>): ServerSentEvent {
        val request: Request = Request.Builder().url(url)
            .addHeader("Authorization", token)
            .addHeader("X-Nfon-Type", "mobile")
            .build()
        val okSse = OkSse()
        return okSse.newServerSentEvent(request, listener)
    }
}
