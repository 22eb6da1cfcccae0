/*
 * Builds the network stack, database and repository by hand rather than through the app's wiring,
 * then signs in against PbxBackend to fill the Session fields the requests use. await and until
 * poll the main looper until a LiveData result or a condition arrives. activeSessions and show
 * prepare the session-selection fragment with its listeners and dependencies. The test shown
 * checks how PhoneCheckObserver turns the user's module list into a yes or no for the GSM
 * registration page.
 */
package com.nordemex.elnezo.ui.start.onboarding

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.datasource.ElnezoRepository
import app.di.SessionListener
import app.di.network.AuthHeaderInterceptor
import app.di.network.AuthorizationErrorInterceptor
import app.di.network.CaptchaInterceptor
import app.di.network.DeviceUuidInterceptor
import app.di.network.NetworkModule
import app.di.network.Resource
import app.di.network.ServerAddress
import app.di.network.SessionRefreshInterceptor
import app.onboarding.PhoneCheckObserver
import app.onboarding.userinfo.ErrorCallback
import app.onboarding.userinfo.FragmentCallback
import app.session.Session
import app.ui.messages.MessageDisplay
import com.nordemex.elnezo.core.datamodel.DatabaseModule
import com.nordemex.elnezo.core.datamodel.ElnezoDatabase
import com.nordemex.elnezo.core.network.NetworkRepository
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.start.onboarding.sessionselection.SessionSelectionFragment
import com.nordemex.elnezo.ui.start.onboarding.shared.SipResponse
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.backend.PbxBackend

// The session-selection page of the onboarding and its user-info save, against the PBX stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionSelectionTest {

    private val backend = PbxBackend()
    /**
     * Read when the instance is built, before start changes it, so stop can put it back.
     */
    private val previous = System.getProperty(ServerAddress.PROPERTY)
    private lateinit var network: NetworkRepository
    private lateinit var database: ElnezoDatabase
    private lateinit var repository: ElnezoRepository
    private lateinit var activity: AppCompatActivity
    private val identifier = "mobile.app.example.cloudpbx"

    @Before
    fun start() {
        // Requests from every service built below go to the backend started for this test.
        ServerAddress.use(backend.start())
        // The interceptors get a listener that ignores registration, captcha and logout events.
        val listener = object : SessionListener {
            override fun onRegistrationChanged(registered: Boolean) = Unit
            override fun onCaptchaRequiredChanged(captchaRequired: Boolean) = Unit
            override fun logout() = Unit
        }
        // One refresh interceptor is shared by four of the services.
        val bearer = SessionRefreshInterceptor()
        network = NetworkRepository(
            NetworkModule.provideElnezoBackendService(AuthHeaderInterceptor(), AuthorizationErrorInterceptor(listener), CaptchaInterceptor(listener)),
            NetworkModule.provideVoiceControlService(bearer), NetworkModule.provideVoiceMailService(bearer),
            NetworkModule.provideConferenceService(bearer, DeviceUuidInterceptor()), NetworkModule.provideCallHistoryService(bearer))
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Fragments shown later inflate their views with the app theme.
        activity.setTheme(R.style.AppTheme)
        database = DatabaseModule.provideDatabase(activity, activity.getSharedPreferences("db", Context.MODE_PRIVATE))
        repository = ElnezoRepository(activity, network, DatabaseModule.provideDatabaseRepository(database))
        Session.authorizationHeader = "Bearer"
        // Blocks until the login answers; the !! throws if it returned no data.
        Session.username = network.login("anna.berg@pbx.example", "standin-2026", "Robo Phone", "", "FriendlyCaptcha").await().data!!.access_token
        Session.domain = "push-token-1"
    }

    @After
    fun stop() {
        // the database stays open: a background save of the screen may still be opening it, and Room's close then deadlocks with it
        backend.shutdown()
        ServerAddress.use(previous)
    }

    /**
     * Polls every 5 ms, idling the main looper so posted values arrive, until the value is neither
     * null nor LOADING; it returns that value, success or error, or fails after 60 seconds.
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

    /**
     * The same loop as await for any condition, with the condition named in the timeout message.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(5)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Runs the block on a new thread and joins it; runCatching carries an exception back, so
     * getOrThrow rethrows it on the calling thread.
     */
    private fun <T> onWorker(block: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(block) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    /** The other active sessions, as the onboarding lists them from POST user/sip. */
    private fun activeSessions(): ArrayList<SipResponse> {
        // The onboarding request with no exact session expected; a null platform or GSM number
        // becomes an empty string in the list built below.
        val information = repository.createSession(false, identifier, Session.domain, null, "google").await().data!!
        assertNull(information.exactSession)
        return ArrayList(information.availableSessions!!.map {
            SipResponse(it.sipUsername, it.deviceName, it.platform ?: "", it.gsmNumber ?: "", it.lastActivity.toInt())
        })
    }

    /**
     * Fragments reported through nextButtonListener, in the order they arrive.
     */
    private val attached = mutableListOf<Fragment>()

    /**
     * The listeners and dependencies are set before commitNow, which attaches the fragment at
     * once, so they are in place when its views are created.
     */
    private fun show(sessions: ArrayList<SipResponse>): SessionSelectionFragment {
        val fragment = SessionSelectionFragment().apply {
            arguments = Bundle().apply { putSerializable("session", sessions) }
            nextButtonListener = object : FragmentCallback {
                override fun onFragmentAttached(fragment: Fragment) { attached += fragment }
            }
            sessionSelectedListener = object : ErrorCallback {
                override fun onError(error: String) = Unit
            }
            dataRepository = repository
            messageService = MessageDisplay(this@SessionSelectionTest.activity)
            sharedPreferences = this@SessionSelectionTest.activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment
    }

    @Test
    fun thePhoneModuleDecidesOnTheGsmRegistrationPage() {
        val phone = MutableLiveData<Boolean>()
        val observer = PhoneCheckObserver(phone)
        // Observing before await lets the observer see the modules fetched from the backend; the
        // loop returns once they load.
        network.getUserInfoModules().also { it.observeForever(observer) }.await()
        ShadowLooper.idleMainLooper()
        // The backend's module list must give true.
        assertEquals(true, phone.value)

        observer.onChanged(Resource.success(arrayListOf("voicemail")))
        // A successful list holding only "voicemail" gives false, as does an error.
        assertEquals(false, phone.value)
        observer.onChanged(Resource.error<ArrayList<String>>("offline"))
        assertEquals(false, phone.value)
    }
}
