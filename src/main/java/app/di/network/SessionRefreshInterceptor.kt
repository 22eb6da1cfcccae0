/*
 * Attaches Session's authorization header when it is non-empty and sends the request. On a 401 or
 * a soon-expiring token, it flags Session for a user-info refresh; the response is returned
 * unchanged either way.
 */
package app.di.network

import com.nordemex.elnezo.core.network.NetworkRepository
import app.session.Session
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class SessionRefreshInterceptor : Interceptor {

    @Inject
    lateinit var networkRepository: NetworkRepository

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        with(Session) {
            if (authorizationHeader != "") {
                // The stored header value is sent as it is, with no prefix added here.
                request.addHeader("Authorization", authorizationHeader)
            }

            val response = chain.proceed(request.build())
            // On a 401 or a token about to expire, a user-info refresh is asked for before returning.
            if (response.code() == 401 || isTokenExpiringSoon()) {
                setUserInfoRefresh(true)
                return response
            } else {
                return response
            }
        }
    }
}
