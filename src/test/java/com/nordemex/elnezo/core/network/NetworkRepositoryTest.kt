/*
 * Tests NetworkRepository against a MockWebServer on loopback, with services built by
 * NetworkModule the same way the app builds them. Setup sets the API base URLs to the server's
 * address before the services are created. Each test queues a response, calls one repository
 * method and waits with await for its Resource, then checks its status, data or error code, the
 * request the server received, and the session events the listener recorded. The listener logs
 * captcha changes and logouts into events in the order they arrive, which lets the tests tell a
 * login failure from a logout.
 */
package com.nordemex.elnezo.core.network

import android.app.Application
import androidx.lifecycle.LiveData
import app.di.SessionListener
import app.di.network.AuthHeaderInterceptor
import app.di.network.AuthorizationErrorInterceptor
import app.di.network.CaptchaInterceptor
import app.di.network.DeviceUuidInterceptor
import app.di.network.NetworkModule
import app.di.network.Resource
import app.di.network.SessionRefreshInterceptor
import app.session.Session
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import com.nordemex.elnezo.core.network.api.ElnezoBackendApi
import com.nordemex.elnezo.core.network.api.VoiceControlApi
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.net.InetAddress

// The plain Application hosts the calls, without the program's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkRepositoryTest {

    private val server = MockWebServer()
    /**
     * Entries look like "captcha=true" or "logout" and keep their order, so a test can tell which
     * call caused which event.
     */
    private val events = mutableListOf<String>()
    private val listener = object : SessionListener {
        override fun onRegistrationChanged(registered: Boolean) = Unit
        override fun onCaptchaRequiredChanged(captchaRequired: Boolean) { events += "captcha=$captchaRequired" }
        override fun logout() { events += "logout" }
    }
    private lateinit var repository: NetworkRepository

    @Before
    fun start() {
        // Port 0 lets the system pick a free port; server.url then builds addresses that use it.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        ElnezoBackendApi.baseUrl = server.url("/api/").toString()
        ElnezoBackendApi.loginUrl = ElnezoBackendApi.baseUrl + "user/login"
        VoiceControlApi.baseUrl = server.url("/voice-control-api/").toString()
        val bearer = SessionRefreshInterceptor()
        repository = NetworkRepository(
            NetworkModule.provideElnezoBackendService(AuthHeaderInterceptor(), AuthorizationErrorInterceptor(listener), CaptchaInterceptor(listener)),
            NetworkModule.provideVoiceControlService(bearer),
            NetworkModule.provideVoiceMailService(bearer),
            NetworkModule.provideConferenceService(bearer, DeviceUuidInterceptor()),
            NetworkModule.provideCallHistoryService(bearer)
        )
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Waits while the value is null or LOADING, sleeping and idling the main looper so posted
     * values get delivered, and fails with "no result" after 60 s.
     */
    private fun <T> LiveData<Resource<T>>.await(): Resource<T> {
        val end = System.currentTimeMillis() + 60000
        while (value?.status == Status.LOADING || value == null) {
            check(System.currentTimeMillis() < end) { "no result" }
            Thread.sleep(5)
            ShadowLooper.idleMainLooper()
        }
        return value!!
    }

    @Test
    fun loginPostsTheFormWithTheClientHeadersAndReadsTheToken() {
        // The Authorization header of the login request is built from this value, as "Bearer
        // old-token".
        Session.username = "old-token"
        // The captcha header set to "1" is what makes the listener report captcha=true.
        server.enqueue(MockResponse().setHeader("x-nfon-captcha", "1")
            .setBody("""{"access_token":"t-123","client":true,"admin":false}"""))
        val login = repository.login("anna", "secret", "Robo Phone", "", "FriendlyCaptcha").await()
        assertEquals(Status.SUCCESS, login.status)
        assertEquals("t-123", login.data?.access_token)
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/api/user/login", request.path)
        assertEquals("Bearer old-token", request.getHeader("Authorization"))
        assertEquals("mobile", request.getHeader("X-NFON-TYPE"))
        val body = request.body.readUtf8()
        assertTrue(body, body.contains("\"username\":\"anna\"") && body.contains("\"password\":\"secret\""))
        // the captcha header of the login answer reaches the session listener
        assertEquals(listOf("captcha=true"), events)
    }

    @Test
    fun errorsCarryTheHttpCodeAndA401OutsideLoginLogsOut() {
        // A 401 on login keeps its code and reports captcha=false, since the reply has no captcha
        // header, but it does not log out.
        server.enqueue(MockResponse().setResponseCode(401))
        val wrongPassword = repository.login("anna", "wrong", "Robo Phone", "", "FriendlyCaptcha").await()
        assertEquals(401, wrongPassword.error?.errorCode)
        assertEquals(listOf("captcha=false"), events)

        // The same 401 on a call other than login adds "logout" after the captcha event.
        server.enqueue(MockResponse().setResponseCode(401))
        val info = repository.getUserInfo().await()
        assertEquals(Status.ERROR, info.status)
        assertEquals(401, info.error?.errorCode)
        assertEquals(listOf("captcha=false", "logout"), events)

        // When the connection drops before any reply, there is no HTTP code, and the error code is
        // -1.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        assertEquals(-1, repository.getUserInfo().await().error?.errorCode)
    }

    @Test
    fun listsAndMapsAreUnpackedIntoTheirData() {
        // A bare JSON array comes back as the list itself.
        server.enqueue(MockResponse().setBody("""["phone","video"]"""))
        assertEquals(listOf("phone", "video"), repository.getUserInfoModules().await().data)

        server.enqueue(MockResponse().setBody("""[{"mcc":"262","iso_3166_2":"DE","phone_number":"+49301234"}]"""))
        assertEquals("+49301234", repository.getCallthroughNumbers().await().data?.single()?.phoneNumber)

        // A JSON object keyed by name comes back as a list of its values, in the order the body
        // gives them.
        server.enqueue(MockResponse().setBody("""{"a":{"status":1,"exten":"201","statusdesc":"InUse"},"b":{"status":0,"exten":"202","statusdesc":"Idle"}}"""))
        val extensions = repository.getVoiceControlExtensions().await().data as List<*>
        assertEquals(listOf("201", "202"), extensions.map { (it as VoicecontrolExtension).exten })
    }
}
