/*
 * Drives a first login through the real start screen and checks each onboarding step against what
 * the backend's data records. The first test denies the microphone and phone permissions so the
 * permissions page has to ask for them. It then takes over the one existing SIP session, registers
 * a number, and logs out and in again to show onboarding is not repeated. The second test goes
 * through AppHarness.signIn, which skips both choices. Each test gets a fresh AppHarness, whose
 * shutdown in stop clears the preferences that would otherwise carry a finished onboarding into
 * the next test.
 */
package app.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.session.Session
import com.google.android.material.navigation.NavigationView
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.datamodel.userinfo.sip.SipUser
import com.nordemex.elnezo.ui.main.MainActivity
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
import stubs.backend.s
import java.util.concurrent.Executors

/** Onboarding after a first login: the permissions page, the session choice and the mobile-number step. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val harness = AppHarness()
    /**
     * Re-read on every access, so each use sees the sessions the backend holds at that moment,
     * each as a JSON object.
     */
    private val sessions get() = harness.backend.data.list("sipSessions").map { it.asJsonObject }

    @After fun stop() = harness.shutdown()

    /**
     * Taps a permission switch and checks that exactly that one permission was requested. It
     * grants the permission in the shadow and delivers the result by hand, since Robolectric does
     * not call onRequestPermissionsResult itself. The 200 ms settle lets the Next button's state
     * update before the caller asserts on it.
     */
    private fun StartActivity.grantFromSwitch(switch: Int, permission: String) {
        harness.tap(findViewById(switch), 200)
        val asked = shadowOf(this).lastRequestedPermission
        assertEquals(listOf(permission), asked.requestedPermissions.toList())
        shadowOf(application).grantPermissions(permission)
        onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        harness.idle(200)
    }

    @Test
    fun permissionsThenTakingOverASessionThenRegisteringANumberReachesTheMainScreen() {
        // Undoes two of the grants AppHarness makes in its init, so the page has something to ask
        // for.
        shadowOf(harness.app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE)
        val start = harness.login().get()
        // Waits until the GSM page exists before touching the permissions page, because adding
        // that page rebuilds the pager's pages.
        harness.gsmPage(start)

        // the permissions page: Next waits for microphone and phone
        val next = start.findViewById<View>(R.id.login_app_permissions_next)
        assertFalse(next.isEnabled)
        start.grantFromSwitch(R.id.microphone_access_switch, Manifest.permission.RECORD_AUDIO)
        assertFalse(next.isEnabled)
        start.grantFromSwitch(R.id.telephone_access_switch, Manifest.permission.CALL_PHONE)
        assertTrue(next.isEnabled)
        harness.tap(next)

        // the session choice lists the other active session; a tap takes it over
        val list = start.findViewById<RecyclerView>(R.id.fragment_session_selection_rV)
        assertEquals(1, list.adapter!!.itemCount)
        // RecyclerView makes its row views only when laid out, and nothing lays out the window
        // here. So the decor view is measured and laid out at a fixed 1080 by 1920 before row 0 is
        // read.
        start.window.decorView.run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        harness.tap(list.getChildAt(0))
        // single() fails if the takeover left more or fewer than one session, so the tap replaced
        // the listed session rather than adding a second.
        val desk = sessions.single()
        assertEquals("4711-201-1", desk.s("sipUsername"))
        assertEquals("mobile.app.example.cloudpbx", desk.s("identifier"))
        assertEquals(Session.domain, desk.s("pushToken"))
        // the user info the server returns for it lands in the app's database
        val database = (harness.app as ElnezoApplication).databaseRepository.database
        // Room refuses queries on the main thread by default, so each read runs on its own
        // executor thread while idleUntil keeps the main looper moving. singleOrNull keeps it
        // waiting while no user, or more than one, is stored.
        val stored = harness.idleUntil { Executors.newSingleThreadExecutor().submit<List<SipUser>> { database.sipUserDao().getLatestSipUser() }.get().singleOrNull() }
        assertEquals("4711-201-1", stored.sipUsername)
        val token = Executors.newSingleThreadExecutor().submit<String> { database.userTokenDao().getUserInfo(stored.sipUsername).single().voiceToken }.get()
        assertEquals(Session.userInfo!!.voiceToken, token)
        // the session reads the expiry of the voice token (a JWT), so it is not taken as expiring
        assertFalse(Session.isTokenExpiringSoon())

        // the mobile number is registered for call-through, then the main screen is asked for
        start.findViewById<EditText>(R.id.registergsm_et_number).setText("+49 171 1234567")
        harness.tap(start.findViewById(R.id.registergsm_container))
        assertEquals("+49 171 1234567", harness.idleUntil {
            // Read while holding the data object's lock, so the check does not race writes made
            // under the same lock.
            synchronized(harness.backend.data) { harness.backend.data.callthroughRegistrations.singleOrNull() } }.s("phoneNumber"))
        // nextStartedActivity hands out each started intent once, so this is the first activity
        // started after the registration.
        val main = harness.idleUntil { shadowOf(harness.app).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, main.component!!.className)

        // onboarding is done once: after a logout (the main screen's menu) the next login goes straight to the main screen
        Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
            .findViewById<NavigationView>(R.id.side_nav_view).menu.performIdentifierAction(R.id.nav_logout, 0)
        // takeIf discards any other started activity until one for StartActivity appears.
        harness.idleUntil { shadowOf(harness.app).nextStartedActivity?.takeIf { it.component?.className == StartActivity::class.java.name } }
        harness.login()
        harness.idleUntil { shadowOf(harness.app).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name } }
    }

    @Test
    fun skippingCreatesANewSessionAndRegistersTheSkipNumber() {
        harness.signIn()
        // Two sessions: the one the backend already had, and the one created when the choice was
        // skipped, which comes last.
        assertEquals(2, sessions.size)
        val created = sessions.last()
        assertEquals("mobile.app.example.cloudpbx", created.s("identifier"))
        // "skip" still posts callthrough/phone-number-registration, with the number "0"
        assertEquals("0", harness.backend.data.callthroughRegistrations.single().s("phoneNumber"))
    }
}
