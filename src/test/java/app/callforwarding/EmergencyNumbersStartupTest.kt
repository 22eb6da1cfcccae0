package app.callforwarding

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import app.contacts.repository.DataRepositoryHolder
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
import app.session.Session
import com.nordemex.elnezo.core.datamodel.DatabaseModule
import com.nordemex.elnezo.core.datamodel.ElnezoDatabase
import com.nordemex.elnezo.core.network.NetworkRepository
import com.nordemex.elnezo.core.network.Status
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.backend.PbxBackend
import stubs.backend.s

/**
 * The main screen's start-up load of the emergency numbers: after login they are fetched from the
 * PBX stand-in and replace the stored ones through EmergencyNumbersUpdater and
 * UpdateEmergencyNumbersTask.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmergencyNumbersStartupTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val backend = PbxBackend()
    private val previous = System.getProperty(ServerAddress.PROPERTY)
    private lateinit var database: ElnezoDatabase
    private lateinit var repository: ElnezoRepository

    private val listener = object : SessionListener {
        override fun onRegistrationChanged(registered: Boolean) = Unit
        override fun onDndChanged(dndEnabled: Boolean) = Unit
        override fun logout() = Unit
    }

    @Before
    fun start() {
        ServerAddress.use(backend.start())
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
        backend.shutdown()
        ServerAddress.use(previous)
        database.close()
    }

    private fun <T> LiveData<Resource<T>>.await(): Resource<T> {
        val end = System.currentTimeMillis() + 20000
        while (value?.status == Status.LOADING || value == null) {
            check(System.currentTimeMillis() < end) { "no result" }
            Thread.sleep(5)
            ShadowLooper.idleMainLooper()
        }
        return value!!
    }

    /** The app's database refuses the main thread. */
    private fun <T> off(block: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(block) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    @Test
    fun emergencyNumbersFromTheBackendReplaceTheStoredOnes() {
        off { database.emergencyNumberDao().insertEmergencyNumber(listOf(com.nordemex.elnezo.core.datamodel.emergency.EmergencyNumber(0, "999", "de"))) }
        Session.username = repository.network.login(backend.data.user.s("username")!!, backend.data.user.s("password")!!, "Robo Phone", "", "FriendlyCaptcha").await().data!!.access_token

        val fetched = repository.network.getAllEmergencyNumbers().await()
        assertEquals(Status.SUCCESS, fetched.status)
        EmergencyNumbersUpdater(DataRepositoryHolder(repository)).onChanged(fetched)

        // the update runs in a coroutine
        val end = System.currentTimeMillis() + 20000
        var stored = off { database.emergencyNumberDao().getEmergencyNumbersFromCountry("de") }
        while (stored.size != 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            stored = off { database.emergencyNumberDao().getEmergencyNumbersFromCountry("de") }
        }
        assertEquals(listOf("110", "112"), stored.map { it.emergencyNumber }.sorted())
        assertEquals(listOf("112", "122", "133", "144"), off { database.emergencyNumberDao().getEmergencyNumbersFromCountry("at") }.map { it.emergencyNumber }.sorted())
    }
}
