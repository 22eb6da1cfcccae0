/*
 * Checks that Session.setUserInfo takes the token expiry from a voice token whose payload uses
 * base64url characters.
 */
package app.session

import android.app.Application
import com.google.gson.Gson
import com.nordemex.elnezo.core.datamodel.userinfo.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionTest {

    /** The voice token is a JWT, whose parts are base64url: a payload whose text encodes to '-' still gives its expiry. */
    @Test
    fun theExpiryIsReadFromAUrlSafeVoiceToken() {
        // {"exp":4102444800,"sub":"aa??>>"}
        val token = "eyJhbGciOiJIUzI1NiJ9.eyJleHAiOjQxMDI0NDQ4MDAsInN1YiI6ImFhPz8-PiJ9.c2ln"
        // Gson fills only voiceToken, so tokenExpiry can come only from setUserInfo reading the
        // token's middle part.
        Session.setUserInfo(Gson().fromJson("{\"voiceToken\":\"$token\"}", UserInfo::class.java))
        assertEquals(4102444800L, Session.tokenExpiry)
    }
}
