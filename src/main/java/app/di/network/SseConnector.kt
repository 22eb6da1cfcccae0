/*
 * Opens a server-sent event stream to url with token; OkSseConnector implements it.
 */
package app.di.network

import com.here.oksse.ServerSentEvent
import com.nordemex.elnezo.core.network.SSEListener

interface SseConnector {
    fun connect(url: String, token: String, listener: SSEListener<out Any>): ServerSentEvent
}
