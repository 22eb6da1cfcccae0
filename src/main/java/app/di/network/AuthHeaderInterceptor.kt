/*
 * Adds headers to every outgoing request: an Authorization value made of "Bearer " plus the token
 * kept in Session.username, and two fixed type headers. The rebuilt request then continues down
 * the chain.
 */
package app.di.network

import app.session.Session
import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()

        // Session.username holds the auth token
        val authToken = "Bearer ${Session.username}"
        if (authToken != "") {
            builder.addHeader("Authorization", authToken)
        }
        builder.addHeader("X-NFON-TYPE", "mobile")
        builder.addHeader("X-NFON-TYPE-MOBILE", "android")
        return chain.proceed(builder.build())
    }
}
