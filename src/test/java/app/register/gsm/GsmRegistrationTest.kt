/*
 * Drives RegisterGsmFragment inside a Robolectric activity against a local PbxBackend, with a
 * NetworkRepository and Room database put together the way NetworkModule and DatabaseModule build
 * them. Each check first logs in through the repository to get a token, then types a number,
 * clicks the register container and pumps the main looper until the fragment either calls its
 * next-button callback or sets an error on the input layout. The backend's list of call-through
 * registrations shows whether a request reached the server at all. Setup points ServerAddress at
 * the backend, and teardown puts back whatever address was set before.
 */
package app.register.gsm

import android.app.Application
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import app.onboarding.userinfo.FragmentCallback
import com.google.android.material.textfield.TextInputEditText
import com.nordemex.elnezo.core.service.TelephonyService
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputLayout
import mobile.app.sunrise.cloudpbx.R
import app.datasource.ElnezoRepository
import app.di.SessionListener
import app.di.network.AuthHeaderInterceptor
import app.di.network.AuthorizationErrorInterceptor
import app.di.network.CaptchaInterceptor
import app.di.network.DeviceUuidInterceptor
import app.di.network.NetworkModule
import app.di.network.ServerAddress
import app.di.network.SessionRefreshInterceptor
import app.session.Session
import com.nordemex.elnezo.core.datamodel.DatabaseModule
import com.nordemex.elnezo.core.datamodel.ElnezoDatabase
import com.nordemex.elnezo.core.network.NetworkRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.backend.PbxBackend
import stubs.backend.s

/**
 * Call-through registration of a mobile number in the onboarding's GSM step (RegisterGsmFragment):
 * the number is checked first, then POSTed to the PBX stand-in, and success moves onboarding on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GsmRegistrationTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val backend = PbxBackend()
    /**
     * Read when the test instance is built, so stop can restore the earlier value, including none
     * when the property was unset.
     */
    private val previous = System.getProperty(ServerAddress.PROPERTY)
    private lateinit var database: ElnezoDatabase
    private lateinit var repository: ElnezoRepository

    /**
     * Every session event is ignored here, because only the fragment's outcome and the backend's
     * records are checked.
     */
    private val listener = object : SessionListener {
        override fun onRegistrationChanged(registered: Boolean) = Unit
        override fun onCaptchaRequiredChanged(captchaRequired: Boolean) = Unit
        override fun logout() = Unit
    }

    @Before
    fun start() {
        // The services built below are created only after ServerAddress has been given the address
        // of the backend just started.
        ServerAddress.use(backend.start())
        // The session starts empty; register later stores the login's access token in
        // Session.username.
        Session.username = ""
        Session.authorizationHeader = "Bearer"
        val bearer = SessionRefreshInterceptor()
        val network = NetworkRepository(
            NetworkModule.provideElnezoBackendService(AuthHeaderInterceptor(), AuthorizationErrorInterceptor(listener), CaptchaInterceptor(listener)),
            NetworkModule.provideVoiceControlService(bearer),
            NetworkModule.provideVoiceMailService(bearer),
            NetworkModule.provideConferenceService(bearer, DeviceUuidInterceptor()),
            NetworkModule.provideCallHistoryService(bearer)
        )
        database = DatabaseModule.provideDatabase(context, context.getSharedPreferences("test", Context.MODE_PRIVATE))
        repository = ElnezoRepository(context, network, DatabaseModule.provideDatabaseRepository(database))
    }

    @After
    fun stop() {
        // The backend stops before the old address comes back, so the next test starts from the
        // previous setting.
        backend.shutdown()
        ServerAddress.use(previous)
        // the database stays open: the repository's background insert may still be opening it, and Room's close then deadlocks with it
    }

    /** Types [number] into the onboarding's GSM step and taps register; returns what the screen did. */
    private fun register(number: String): List<String> {
        // login returns LiveData that fills in on its own; the loop sleeps and idles the main
        // looper until data arrives, and check throws once 60 s pass.
        Session.username = repository.network.login(backend.data.user.s("username")!!, backend.data.user.s("password")!!, "Robo Phone", "", "FriendlyCaptcha").let {
            val end = System.currentTimeMillis() + 60000
            while (it.value?.data == null) { check(System.currentTimeMillis() < end); Thread.sleep(5); ShadowLooper.idleMainLooper() }
            it.value!!.data!!.access_token
        }
        val events = mutableListOf<String>()
        // The telephony service, repository and callback are set before the fragment is added to
        // the activity.
        val fragment = RegisterGsmFragment().apply {
            telephonyService = TelephonyService.getInstance(this@GsmRegistrationTest.context)
            dataRepository = repository
            // Onboarding moving on is recorded as "next".
            nextButtonListener = object : FragmentCallback {
                override fun onFragmentAttached(fragment: Fragment) { events += "next" }
            }
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment and creates its view at once, so requireView works on
        // the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.requireView().findViewById<TextInputEditText>(R.id.registergsm_et_number).setText(number)
        fragment.requireView().findViewById<View>(R.id.registergsm_container).performClick()
        val field = fragment.requireView().findViewById<TextInputLayout>(R.id.registergsm_textinputcontainer)
        val end = System.currentTimeMillis() + 60000
        // Unlike the login wait, this loop does not throw on timeout: after 60 s with no outcome
        // the result is just "error:null".
        while (events.isEmpty() && field.error == null && System.currentTimeMillis() < end) { Thread.sleep(5); ShadowLooper.idleMainLooper() }
        // The field's error is always appended, so success reads ["next", "error:null"] and a
        // refusal reads ["error:<message>"].
        events += "error:" + field.error
        return events
    }

    @Test
    fun anInternationalNumberIsRegisteredAndOtherTextIsRefusedWithoutARequest() {
        // A number without a leading "+" gets the hint as its error, and the backend records no
        // registration for it.
        assertEquals(listOf("error:" + context.getString(R.string.register_gsm_hint)), register("0171 1234567"))
        assertEquals(0, backend.data.callthroughRegistrations.size)

        // The international number moves onboarding on, leaves no error and reaches the backend
        // exactly once.
        assertEquals(listOf("next", "error:null"), register("+49 171 1234567"))
        assertTrue(backend.data.callthroughRegistrations.single().toString().contains("+49 171 1234567"))
    }
}
