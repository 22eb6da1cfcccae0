// Stand-in for OkSse's RealServerSentEvent (see ServerSentEvent here): one stream on okhttp-sse.
package com.here.oksse

import java.util.Timer
import kotlin.concurrent.schedule
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

class RealServerSentEvent(private var request: Request, private val listener: ServerSentEvent.Listener) : ServerSentEvent {

    private var source: EventSource? = null
    private var client: OkHttpClient? = null
    @Volatile private var closed = false
    /**
     * Fixed; a stream's retry: field never reaches this code, unlike OkSse, which adopts it.
     */
    private val retryTime = 3000L

    override fun request(): Request = request

    fun connect(client: OkHttpClient) {
        this.client = client
        open()
    }

    private fun open() {
        if (closed) return
        // okhttp-sse passes on no comment lines, so onComment is never called here, unlike OkSse.
        source = EventSources.createFactory(client!!).newEventSource(request, object : EventSourceListener() {
            override fun onOpen(eventSource: EventSource, response: Response) = listener.onOpen(this@RealServerSentEvent, response)

            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) =
                listener.onMessage(this@RealServerSentEvent, id ?: "", type, data)

            override fun onClosed(eventSource: EventSource) {
                if (!closed) listener.onClosed(this@RealServerSentEvent)
            }

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                if (closed || !listener.onRetryError(this@RealServerSentEvent, t, response)) return
                if (!listener.onRetryTime(this@RealServerSentEvent, retryTime)) return
                Timer(true).schedule(retryTime) {
                    request = listener.onPreRetry(this@RealServerSentEvent, request)
                    open()
                }
            }
        })
    }

    override fun close() {
        closed = true
        source?.cancel()
    }
}
