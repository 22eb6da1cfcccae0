package app.ui.call

import android.app.Application
import android.content.Context
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.ui.messages.MessageDisplay
import com.nordemex.elnezo.ui.main.shared.AppBarViewModel
import androidx.lifecycle.ViewModelProvider
import mobile.app.sunrise.cloudpbx.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// The web pages of the start screen (imprint, privacy, terms) and the captcha stand-in page.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartScreenPagesTest {

    @Test
    fun aWebPageShowsItsTitleAndLoadsItsAddress() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val fragment = WebViewFragment.newInstance(activity, R.string.activity_usersettings_data_protection_title, R.string.data_protection_uri)
        fragment.messageService = MessageDisplay(activity)
        fragment.sharedPreferences = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()

        assertEquals(activity.getString(R.string.activity_usersettings_data_protection_title),
            ViewModelProvider(activity)[AppBarViewModel::class.java].title.value)
        val web = fragment.requireView().findViewById<WebView>(R.id.fragment_webView_wv)
        assertEquals(activity.getString(R.string.data_protection_uri), shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun theCaptchaPageHandsItsTokenToTheAppInterface() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val page = context.assets.open("widget.html").bufferedReader().use { it.readText() }
        // the names LoginFragment registers ("androidObj") and exposes with @JavascriptInterface
        assertTrue(page.contains("androidObj.validateFriendlyCaptchaSolution(token)"))
        assertTrue(page.contains("androidObj.getSiteKey()"))
        assertTrue(page.contains("androidObj.getLanguage()"))
    }
}
