package stubs.backend

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import app.di.SessionListener
import app.di.network.AuthHeaderInterceptor
import app.di.network.AuthorizationErrorInterceptor
import app.di.network.CaptchaInterceptor
import app.di.network.DeviceUuidInterceptor
import app.di.network.NetworkModule
import app.di.network.Resource
import app.di.network.ServerAddress
import app.di.network.SessionRefreshInterceptor
import app.session.Session
import com.google.gson.Gson
import com.nordemex.elnezo.core.datamodel.DatabaseModule
import com.nordemex.elnezo.core.datamodel.call.CallEvent
import com.nordemex.elnezo.core.datamodel.userinfo.UserInfo
import com.nordemex.elnezo.core.datamodel.userinfo.sip.SipUser
import com.nordemex.elnezo.core.network.NetworkRepository
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.core.network.api.VoiceControlApi
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

// The app's own network and database code against the PBX stand-in, over HTTP on 127.0.0.1.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PbxBackendTest {

    private val backend = PbxBackend()
    private val previous = System.getProperty(ServerAddress.PROPERTY)
    private val logouts = mutableListOf<String>()
    private lateinit var network: NetworkRepository

    @Before
    fun start() {
        ServerAddress.use(backend.start())
        val listener = object : SessionListener {
            override fun onRegistrationChanged(registered: Boolean) = Unit
            override fun onDndChanged(dndEnabled: Boolean) = Unit
            override fun logout() { logouts += "logout" }
        }
        val bearer = SessionRefreshInterceptor()
        network = NetworkRepository(
            NetworkModule.provideElnezoBackendService(AuthHeaderInterceptor(), AuthorizationErrorInterceptor(listener), CaptchaInterceptor(listener)),
            NetworkModule.provideVoiceControlService(bearer), NetworkModule.provideVoiceMailService(bearer),
            NetworkModule.provideConferenceService(bearer, DeviceUuidInterceptor()), NetworkModule.provideCallHistoryService(bearer))
        Session.username = ""
        Session.authorizationHeader = "Bearer"
    }

    @After
    fun stop() {
        backend.shutdown()
        ServerAddress.use(previous)
    }

    private fun <T> LiveData<Resource<T>>.await(): Resource<T> {
        val end = System.currentTimeMillis() + 60000
        while (value?.status == Status.LOADING || value == null) {
            check(System.currentTimeMillis() < end) { "no result" }
            Thread.sleep(5)
            ShadowLooper.idleMainLooper()
        }
        return value!!
    }

    /** Logs in as the seed's user the way the app does: the login token first, then the user info. */
    private fun login(): UserInfo {
        val user = backend.data.user
        Session.username = network.login(user.s("username")!!, user.s("password")!!, "Robo Phone", "", "FriendlyCaptcha").await().data!!.access_token
        return network.getUserInfo().await().data!!.also { Session.setUserInfo(it) }
    }

    @Test
    fun loginOverHttpLandsTheUserInfoInTheDatabase() {
        val info = login()
        val sip = network.createSip(true, "robo-device", "push-token", null, "google").await().data!!.exactSession!!
        val context = RuntimeEnvironment.getApplication()
        val database = DatabaseModule.provideDatabase(context, context.getSharedPreferences("test", Context.MODE_PRIVATE))
        val stored = Thread {
            val repository = DatabaseModule.provideDatabaseRepository(database)
            val sipId = repository.insertSip(SipUser(0, sip.sipUsername, sip.sipSecret, sip.sipRegistrar, sip.expiry, sip.hmac, sip.uniqueDeviceId))
            repository.insertUserInfo(sip.sipUsername, info, sipId)
            val token = database.userTokenDao().getUserInfo(sip.sipUsername).single()
            assertEquals(info.voiceToken, token.voiceToken)
            assertEquals(sip.sipUsername, database.sipUserDao().getLatestSipUser().single().sipUsername)
            assertEquals("Berg", database.userDao().getUserByUserTokenId(token.uid).single().lastname)
            assertEquals("201", database.phoneExtensionDao().getPhoneExtensionByUserInfoUid(token.uid).single().extensionNumber)
        }
        var failure: Throwable? = null
        stored.setUncaughtExceptionHandler { _, e -> failure = e }
        stored.apply { start(); join() }
        database.close()
        failure?.let { throw it }
        assertEquals("anna.berg@pbx.example", info.user.username)
        // the voice token is a JWT whose expiry the session reads
        assertTrue(!Session.isTokenExpiringSoon())
    }

    @Test
    fun aWrongPasswordOrAMissingTokenIsRefused() {
        val wrong = network.login("anna.berg@pbx.example", "not-the-password", "Robo Phone", "", "FriendlyCaptcha").await()
        assertEquals(401, wrong.error?.errorCode)
        assertNull(wrong.data)
        assertEquals(401, network.getUserInfo().await().error?.errorCode)
        assertEquals(listOf("logout"), logouts)
        assertEquals(401, network.getVoicemails("Anna Berg", "201", 10).await().error?.errorCode)
    }

    @Test
    fun changesShowInLaterCalls() {
        login()
        assertEquals(listOf("vm-1", "vm-2"), network.getVoicemails("Anna Berg", "201", 10).await().data!!.map { it.id })
        assertEquals(Status.SUCCESS, network.deleteVoiceMail("Anna Berg", "201", "vm-1").await().status)
        assertEquals(listOf("vm-2"), network.getVoicemails("Anna Berg", "201", 10).await().data!!.map { it.id })

        assertEquals(Status.SUCCESS, network.activateCallforwardingProfile("2").await().status)
        assertEquals(listOf("2"), network.getCallforwardingProfiles().await().data!!.filter { it.active }.map { it.id })
    }

    @Test
    fun aClickToDialCallIsReportedOnItsEventStream() {
        login()
        val events = LinkedBlockingQueue<CallEvent>()
        val open = CountDownLatch(1)
        val request = Request.Builder().url(VoiceControlApi.callsEventsUrl).addHeader("Authorization", Session.authorizationHeader).build()
        val source = EventSources.createFactory(OkHttpClient()).newEventSource(request, object : EventSourceListener() {
            override fun onOpen(eventSource: EventSource, response: Response) = open.countDown()
            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                events += Gson().fromJson(data, CallEvent::class.java)
            }
        })
        assertTrue(open.await(5, TimeUnit.SECONDS))
        assertEquals(Status.SUCCESS, network.initialiseClick2DialCall("+491701234567", "202", "c2d-1").await().status)
        val statuses = List(3) { events.poll(5, TimeUnit.SECONDS)!! }.onEach { assertEquals("c2d-1", it.callOriginateUuid) }.map { it.status }
        assertEquals(listOf("originate-proceeding", "proceeding", "connected"), statuses)

        network.cancelClick2DialCall("c2d-1").await()
        assertEquals("hangup", events.poll(5, TimeUnit.SECONDS)?.status)
        source.cancel()
        assertTrue(network.getCallRecords(10, "outbound", "", "").await().data!!.any { it.remote == "202" })
    }
}
