package app.di.network

import app.session.Session
import okhttp3.Interceptor
import okhttp3.Response

class DeviceUuidInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()

        // A new id is made when none is kept, for example after logout, which clears it.
        val clientUuid = Session.getClientUuid()!!
        builder.addHeader("X-Elnezo-Device-UUID", clientUuid)
        return chain.proceed(builder.build())
    }
}
