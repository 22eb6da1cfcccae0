// Stand-in for OkSse's entry point (see ServerSentEvent here).
package com.here.oksse

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

class OkSse(val client: OkHttpClient = OkHttpClient.Builder().readTimeout(0, TimeUnit.SECONDS).build()) {

    fun newServerSentEvent(request: Request, listener: ServerSentEvent.Listener): ServerSentEvent =
        RealServerSentEvent(request, listener).also { it.connect(client) }
}
