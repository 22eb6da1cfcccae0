/*
 * Robolectric test of PermissionHelper on the permissions layout alone, under a plain Application.
 * A Page object implements the view interface the helper expects: it points the switches and
 * buttons at the inflated layout and records requests and callbacks. setUp wires the helper's
 * switch and next listeners to this page. The test checks that a permanent denial is stored only
 * when the system would show no rationale, and that the telephone switch then opens the app's
 * details settings instead of asking. It also checks the email validator's verdicts.
 */
package app.login.permissions

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import app.phonebook.EmailValidator
import mobile.app.sunrise.cloudpbx.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The permission steps of the start screen's permissions page, on its own layout.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionHelperTest {

    private lateinit var activity: AppCompatActivity
    private lateinit var page: Page
    private lateinit var preferences: SharedPreferences

    /** The permissions page as the helpers see it; records what it is asked to do. */
    inner class Page(private val root: View) : PermissionsView {
        /**
         * Each request is recorded as permission, request code and the preference key for a
         * permanent denial, in call order.
         */
        val requests = mutableListOf<Triple<String, Int, String>>()
        var loadingHidden = 0
        var nextClicks = 0
        override fun getNavigator(): FragmentActivity = activity
        override fun getViewContext(): Context = activity
        override fun getPreferences(): SharedPreferences = preferences
        override fun getCameraAccessSwitch(): SwitchCompat = root.findViewById(R.id.camera_access_switch)
        override fun getContactsAccessSwitch(): SwitchCompat = root.findViewById(R.id.contacts_access_switch)
        override fun getTelephoneAccessSwitch(): SwitchCompat = root.findViewById(R.id.telephone_access_switch)
        override fun getMicrophoneAccessSwitch(): SwitchCompat = root.findViewById(R.id.microphone_access_switch)
        override fun getNextButton(): TextView = root.findViewById(R.id.login_app_permissions_next)
        override fun getPermissionsHint(): TextView = root.findViewById(R.id.app_permissions_hint)
        override fun onNextClicked(view: View) { nextClicks++ }
        /**
         * Refreshing and requesting both call back into PermissionHelper, so the helper runs
         * through this page as it would through the real screen.
         */
        override fun checkPermissions() = PermissionHelper.refresh(this)
        override fun requestPermission(permission: String, requestCode: Int, permissionDeniedPermanentSetting: String) {
            requests += Triple(permission, requestCode, permissionDeniedPermanentSetting)
            PermissionHelper.request(this, permission, requestCode, permissionDeniedPermanentSetting)
        }
        override fun hideLoading() { loadingHidden++ }
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        // The theme is applied before the layout is inflated, so inflation uses its attributes.
        activity.setTheme(R.style.AppTheme)
        val root = LayoutInflater.from(activity).inflate(R.layout.fragment_login_app_permissions, null)
        activity.setContentView(root)
        // A preferences file used only by this test.
        preferences = activity.getSharedPreferences("permissions-test", Context.MODE_PRIVATE)
        page = Page(root)
        // Listeners are attached once here, so every test sees the same wiring.
        PermissionHelper.attachSwitchListeners(page)
        PermissionHelper.attachNextListener(page)
    }

    private fun grant(vararg permissions: String) = shadowOf(activity.application).grantPermissions(*permissions)

    @Test
    fun aPermanentDenialIsStoredAndThenOpensTheAppSettings() {
        val key = activity.getString(R.string.sharedpreference_call_phone_permanently_denied)
        // the system would still ask: nothing is stored
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true)
        PermissionHelper.storePermanentDenial(activity, Manifest.permission.CALL_PHONE, preferences)
        assertFalse(preferences.getBoolean(key, false))

        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, false)
        // With no rationale, the denial is taken as permanent and the key becomes true.
        PermissionHelper.storePermanentDenial(activity, Manifest.permission.CALL_PHONE, preferences)
        assertTrue(preferences.getBoolean(key, false))

        // With the stored flag, tapping the switch opens the application details settings for this
        // package, and no permission is requested.
        page.getTelephoneAccessSwitch().performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + activity.packageName, settings.dataString)
        // A null lastRequestedPermission shows that no system request was made.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun theLoginUserNameMustBeAnEmailAddress() {
        // Only the validator's two verdicts are checked: a full address passes and a bare local
        // part fails.
        assertTrue(EmailValidator.isValidEmail("anna.berg@pbx.example"))
        assertFalse(EmailValidator.isValidEmail("anna.berg"))
    }
}
