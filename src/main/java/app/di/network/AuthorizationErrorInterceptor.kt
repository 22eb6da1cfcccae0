/*
 * Watches each response and ends the session through SessionListener.logout when the server
 * answers 401. A POST to the login URL is exempt, so a rejected login does not itself trigger a
 * logout.
 */
package app.di.network

import app.di.SessionListener
import com.nordemex.elnezo.core.network.api.ElnezoBackendApi
import okhttp3.Interceptor
import okhttp3.Response

class AuthorizationErrorInterceptor(private var sessionHandler: SessionListener) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // The full URL string is compared, so any difference from ElnezoBackendApi.loginUrl, such
        // as a query string, removes the exemption.
        val pathSegments = request.url().toString()
        val method = request.method()

        if (pathSegments != ElnezoBackendApi.loginUrl || method != "POST") {
            if (response.code() == 401) {
                sessionHandler.logout()
            }
        }
        return response
    }
}
