/*
 * After a POST to the login URL, reads the captcha response header and tells SessionListener
 * whether a captcha is now required. Other requests pass through untouched.
 */
package app.di.network

import app.di.SessionListener
import com.nordemex.elnezo.core.network.api.ElnezoBackendApi
import okhttp3.Interceptor
import okhttp3.Response

class CaptchaInterceptor(private var sessionHandler: SessionListener) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val pathSegments = request.url().toString()
        val method = request.method()

        if (pathSegments == ElnezoBackendApi.loginUrl && method == "POST") {
            // A missing header defaults to "0", so only an exact "1" reports true.
            val captchaResponse = response.header("x-nfon-captcha", "0")
            sessionHandler.onCaptchaRequiredChanged(captchaResponse == "1")
        }
        return response
    }
}
