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
    fun theCaptchaPageHandsItsTokenToTheAppInterface() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val page = context.assets.open("widget.html").bufferedReader().use { it.readText() }
        // the names LoginFragment registers ("androidObj") and exposes with @JavascriptInterface
        assertTrue(page.contains("androidObj.validateFriendlyCaptchaSolution(token)"))
        assertTrue(page.contains("androidObj.getSiteKey()"))
        assertTrue(page.contains("androidObj.getLanguage()"))
    }
}
