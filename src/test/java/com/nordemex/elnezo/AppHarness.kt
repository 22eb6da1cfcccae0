/*
 * Wraps the app's own start-up so tests can drive it like a user against a PbxBackend.
 * Construction grants the usual permissions, points the server address at the backend, and waits
 * for the start screen the app launches. Tests then call login or signIn, use idle, idleUntil and
 * tap to let main-looper work and background requests finish, and end with shutdown. The main
 * looper only advances when these helpers run it, so every step that depends on a request is
 * awaited by polling.
 */
package com.nordemex.elnezo

import android.Manifest
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.di.network.ServerAddress
import app.session.Session
import app.onboarding.OnboardingFragment
import app.register.gsm.RegisterGsmFragment
import com.nordemex.elnezo.core.service.preferences.NfonSharedPreferencesManager
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.main.shared.InAppRatingDialogFragment
import com.nordemex.elnezo.ui.start.StartActivity
import mobile.app.sunrise.cloudpbx.R
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.PbxBackend
import java.util.concurrent.TimeUnit

/**
 * Runs the app from its start against the PBX stand-in, as a user would: the application (ElnezoApplication, from
 * the manifest) is up when a test begins; [signIn] logs in on the start screen and goes through onboarding to the
 * main screen. Call [shutdown] after the test.
 */
class AppHarness {
    val backend = PbxBackend()
    /**
     * The application Robolectric created from the manifest, already started when the harness is
     * built.
     */
    val app = RuntimeEnvironment.getApplication()

    init {
        // Granted before start-up so no permission request interrupts it; a test that wants the
        // request denies the permission again.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE)
        // Set here in init, ahead of the wait below, so the app's requests during start-up already
        // reach the backend.
        ServerAddress.use(backend.start())
        // Started with no stored session, the application logs out (clears the data) and restarts the start screen.
        assertEquals(StartActivity::class.java.name, idleUntil { shadowOf(app).nextStartedActivity }.component?.className)
    }

    /** Stops the stand-in and forgets the app's preferences, which outlive the test in the app's singleton (a new install per test). */
    fun shutdown() {
        backend.shutdown()
        // Cleared through the same singleton the app uses, and committed synchronously, so the
        // next test starts with no stored session.
        NfonSharedPreferencesManager.getInstance(app).prefs.edit().clear().commit()
    }

    /** Lets the main looper and the app's background calls to the stand-in run for about [millis]. */
    fun idle(millis: Long = 1500) {
        // millis is split into 50 ms rounds, each running the main looper's due work and then
        // sleeping: 1500 gives 30 rounds, 200 gives 4, and anything under 50 runs none.
        repeat((millis / 50).toInt()) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
    }

    /** Idles until [done] holds (at most 60 s, for a slow or loaded machine) and returns its value; [detail] adds to the failure. */
    fun <T : Any> idleUntil(detail: () -> Any? = { null }, done: () -> T?): T {
        val end = System.currentTimeMillis() + 60000
        // done is checked before each 50 ms idle, so a condition that already holds returns at
        // once without idling.
        while (System.currentTimeMillis() < end) { done()?.let { return it }; idle(50) }
        // The failure reports whether a username and a SIP user were set, which shows how far the
        // app got.
        throw AssertionError("the app did not get there in 60 s ${detail() ?: ""} (signed in: ${Session.username.isNotEmpty()}, SIP user: ${Session.sipUser?.sipUsername})")
    }

    /** Idles until [condition] holds, as [idleUntil] does; [what] names it in the failure. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // takeIf turns false into null, which idleUntil treats as not there yet.
        idleUntil({ "(waiting for $what)" }) { condition().takeIf { it } }
    }

    /** Taps [view] the way a user does: the app's debounced listeners drop taps within a second of the last one. */
    fun tap(view: View, settle: Long = 1500) {
        // Advances the main looper's clock by two seconds first, so the previous tap lies outside
        // the one-second debounce window.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        view.performClick()
        idle(settle)
    }

    /** The start screen (the launcher) with the login form filled in and sent; returns the still running activity. */
    fun login(username: String = USER, password: String = PASSWORD): ActivityController<StartActivity> {
        // setup takes the activity through create, start and resume, so its views exist.
        val start = Robolectric.buildActivity(StartActivity::class.java).setup()
        start.get().findViewById<EditText>(R.id.login_username).setText(username)
        start.get().findViewById<EditText>(R.id.login_password).setText(password)
        tap(start.get().findViewById(R.id.login_container_login))
        return start
    }

    /**
     * Logs in, skips the session choice and the mobile-number step, and starts the main screen the app asks for; returns
     * once the screen has asked for a rating, as it does on a new install, so that the dialog comes before the test's steps.
     */
    fun signIn(): ActivityController<MainActivity> {
        // The GSM page's skip control is tapped only after skipSessionChoice reports that page as
        // current.
        tap(skipSessionChoice(login().get()).requireView().findViewById(R.id.skipregistergsm_container))
        // The first activity started after skipping must be the main screen.
        val next = idleUntil { shadowOf(app).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The main screen is built from the very intent the app started, so it receives whatever
        // extras the app put there.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().also { main ->
            idleUntil { main.get().supportFragmentManager.fragments.firstOrNull { it is InAppRatingDialogFragment } }
            idle()
        }
    }

    /**
     * Onboarding's GSM page, once the answer on the user's modules has added it: the pager then rebuilds its pages, which
     * drops a choice made before on the session page, as it would a user's.
     */
    fun gsmPage(start: FragmentActivity): RegisterGsmFragment =
        idleUntil { start.supportFragmentManager.fragments.filterIsInstance<OnboardingFragment>().flatMap { it.pages }.filterIsInstance<RegisterGsmFragment>().firstOrNull() }

    /**
     * Skips the session choice on the start screen [start] and returns the GSM page once it is the user's: the pager lays
     * it out beside the session choice, and it is the current page once the pager has moved to it (resumed it).
     */
    fun skipSessionChoice(start: FragmentActivity): RegisterGsmFragment {
        val gsm = gsmPage(start)
        // Waits until the skip button exists and is shown before tapping it.
        tap(idleUntil { start.findViewById<View>(R.id.fragment_session_selection_btn_skip)?.takeIf { it.isShown } })
        // Both conditions are needed: laid out beside the session choice, the page can be shown
        // before the pager has moved to it and resumed it.
        return idleUntil { gsm.takeIf { it.isResumed && it.view?.isShown == true } }
    }

    /**
     * The default credentials login fills in.
     */
    companion object {
        const val USER = "anna.berg@pbx.example"
        const val PASSWORD = "standin-2026"
    }
}
