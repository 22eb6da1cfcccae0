/*
 * Drives the start screen as the launcher opens it: the login form and its errors, the captcha
 * page the backend asks for after failed logins, the forgot-password flow with its success and
 * network-error views, the legal-page links and the language menu. Each test starts StartActivity
 * through launch, which resolves the launcher intent from the package manager. Backend state such
 * as failed logins and password resets is read from the harness. The captcha is answered by
 * calling the page's JavaScript interface directly from a separate thread, since WebView calls
 * such interfaces off the main thread.
 */
package com.nordemex.elnezo.ui.start.login

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.onboarding.OnboardingFragment
import app.ui.call.WebViewFragment
import com.google.android.material.textfield.TextInputLayout
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.ui.start.StartActivity
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.util.Locale

/** The start screen from the launcher: the login form, its errors, the captcha, password reset, web pages, language. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    private val harness = AppHarness()
    /**
     * The default locale taken when the test instance is built; stop puts it back so a language
     * switch does not carry into later tests.
     */
    private val locale = Locale.getDefault()

    @After fun stop() {
        harness.shutdown()
        Locale.setDefault(locale)
    }

    /** The launcher the manifest names, started as the system starts it. */
    private fun launch(): StartActivity {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(harness.app.packageName)
        // single() fails the test if the manifest has no launcher activity or more than one; the
        // name check then proves the launcher is StartActivity.
        val info = harness.app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        assertEquals(StartActivity::class.java.name, info.name)
        // setClassName makes the launcher intent explicit, so the built activity receives the same
        // intent the system would deliver.
        return Robolectric.buildActivity(StartActivity::class.java, launcher.setClassName(harness.app, info.name)).setup().get()
    }

    private fun FragmentActivity.text(id: Int) = findViewById<TextView>(id)
    private fun FragmentActivity.type(id: Int, value: String) = findViewById<EditText>(id).setText(value)
    private fun FragmentActivity.login(): View = findViewById(R.id.login_container_login)
    private fun FragmentActivity.shown() = supportFragmentManager.findFragmentById(R.id.activity_start_content)

    /** What the captcha page (assets/widget.html) does once solved: hands its token to the interface the app registered. */
    private fun solveCaptcha(start: FragmentActivity, token: String) {
        val web = start.findViewById<WebView>(R.id.web_view)
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals("file:///android_asset/widget.html", shadowOf(web).lastLoadedUrl)
        // The object registered as androidObj is the LoginFragment itself, so the cast reaches its
        // callback.
        val page = shadowOf(web).getJavascriptInterface("androidObj") as LoginFragment
        // join waits until the callback returns; the idle afterwards lets the main looper run
        // whatever the callback posted.
        Thread { page.validateFriendlyCaptchaSolution(token) }.apply { start(); join() }
        harness.idle(200)
    }

    @Test
    fun theLauncherShowsTheLoginForm() {
        val start = launch()
        assertTrue(start.shown() is LoginFragment)
        for (id in listOf(R.id.login_username, R.id.login_password, R.id.login_btn_login))
            assertTrue(start.findViewById<View>(id).isShown)
    }

    @Test
    fun emptyAndWrongPasswordsAreRefusedThenTheCaptchaLetsTheLoginGoOn() {
        val start = launch()
        start.type(R.id.login_username, AppHarness.USER)
        start.type(R.id.login_password, "x")
        // Typing and then clearing the field sets off the empty-field check, which puts the hint
        // into the layout's error.
        start.type(R.id.login_password, "")
        // an empty field: the hint shows and the button sends nothing
        assertEquals(start.getString(R.string.login_password_hint), start.findViewById<TextInputLayout>(R.id.layout_login_password).error)
        assertFalse(start.login().hasOnClickListeners())

        // Three wrong passwords: each leaves the form on screen with the login error shown, and
        // the backend counts each failure.
        for (attempt in 1..3) {
            start.type(R.id.login_password, "wrong-$attempt")
            harness.tap(start.login())
            assertEquals(start.getString(R.string.login_error), start.text(R.id.login_error).text.toString())
            assertTrue(start.text(R.id.login_error).isShown)
            assertTrue(start.shown() is LoginFragment)
        }
        assertEquals(3, harness.backend.data.failedLogins)
        // the server now asks for a captcha: the page is shown and the login waits for it
        assertFalse(start.login().hasOnClickListeners())

        // The captcha has to be solved before the correct password is accepted; that login then
        // resets the backend's failure count to 0.
        solveCaptcha(start, "standin.token")
        start.type(R.id.login_password, AppHarness.PASSWORD)
        harness.tap(start.login())
        assertEquals(0, harness.backend.data.failedLogins)
        assertTrue(start.shown() is OnboardingFragment)
    }

    @Test
    fun forgotPasswordSendsTheResetAndShowsItsSuccessAndErrorViews() {
        val start = launch()
        harness.tap(start.findViewById(R.id.login_btn_forgot))
        assertTrue(start.findViewById<View>(R.id.forgot_password_container).isShown)
        assertFalse(start.findViewById<View>(R.id.login_container).isShown)

        start.type(R.id.forgot_password_username, AppHarness.USER)
        harness.tap(start.findViewById(R.id.forgot_password_btn_submit))
        // The reset request also goes through the captcha: the page appears after submit, and the
        // wait for the success view below follows the token.
        solveCaptcha(start, "standin.reset")
        harness.idleUntil { start.findViewById<View>(R.id.forgot_password_success).takeIf { it.isShown } }
        assertEquals(listOf(AppHarness.USER), harness.backend.data.passwordResets)

        // the server cannot be reached: the error view
        harness.backend.shutdown()
        // The second submit meets a stopped backend, so the network error string is shown and the
        // success view is hidden.
        harness.tap(start.findViewById(R.id.forgot_password_btn_submit))
        solveCaptcha(start, "standin.reset2")
        harness.idleUntil { start.text(R.id.password_reset_error).takeIf { it.isShown } }
        assertEquals(start.getString(R.string.login_error_network_call_not_possible), start.text(R.id.password_reset_error).text.toString())
        assertTrue(start.text(R.id.password_reset_error).isShown)
        assertFalse(start.findViewById<View>(R.id.forgot_password_success).isShown)

        harness.tap(start.findViewById(R.id.forgot_password_btn_back))
        assertTrue(start.findViewById<View>(R.id.login_container).isShown)
    }

    @Test
    fun theBottomLinksOpenTheirPagesAndTheLanguageMenuSwitchesTheLanguage() {
        var start = launch()
        // Each bottom link maps to the URL its page should load and the title the header should
        // show.
        val links = mapOf(
            R.id.login_bottom_imprint to (R.string.imprint_uri to R.string.activity_usersettings_imprint_title),
            R.id.login_bottom_data_protection to (R.string.data_protection_uri to R.string.activity_usersettings_data_protection_title),
            R.id.login_bottom_gtc to (R.string.gtc_uri to R.string.activity_usersettings_gtc_title))
        for ((link, page) in links) {
            harness.tap(start.findViewById(link))
            val web = start.shown() as WebViewFragment
            assertEquals(start.getString(page.first), shadowOf(web.requireView().findViewById<WebView>(R.id.fragment_webView_wv)).lastLoadedUrl)
            assertEquals(start.getString(page.second), start.text(R.id.login_header_title).text.toString())
            // Back pops the web page and returns to the login form; the short idle lets the pop
            // finish before the check.
            start.onBackPressed()
            harness.idle(200)
            assertTrue(start.shown() is LoginFragment)
        }

        harness.tap(start.findViewById(R.id.login_header_language))
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's item listener is called directly, as a tap on the German entry would call
        // it.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.language_deutsch))
        harness.idle(200)
        // A new StartActivity is built to check that the chosen language outlasts the activity
        // that made the choice; its header then reads DE.
        start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertEquals("DE", start.text(R.id.login_header_language).text.toString())
    }
}
