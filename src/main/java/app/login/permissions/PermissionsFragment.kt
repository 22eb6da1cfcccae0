/*
 * Shows the login-time app permissions screen and hands its views and preferences to
 * PermissionHelper through PermissionsView. onCreateView sets the title and inflates the layout.
 * onViewCreated hides the camera row and the next button, writes the heading, then has
 * PermissionHelper attach the switch and next listeners and refresh. Refresh also runs on every
 * onResume and on each checkPermissions call. onNextClicked stores a first-time flag and opens
 * MainActivity.
 */
package app.login.permissions

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.shared.SubFragment

import mobile.app.sunrise.cloudpbx.R

class PermissionsFragment : SubFragment(), PermissionsView {
    companion object {}

    /**
     * Null while the fragment is not attached to an activity.
     */
    override fun getNavigator(): FragmentActivity? = activity
    /**
     * View getters use requireView(), so they throw IllegalStateException if called before
     * onCreateView has returned a view or after the view is destroyed.
     */
    override fun getCameraAccessSwitch(): SwitchCompat = requireView().findViewById<SwitchCompat>(R.id.camera_access_switch)
    override fun getPreferences(): SharedPreferences? = sharedPreferences
    override fun getPermissionsHint(): TextView = requireView().findViewById<TextView>(R.id.app_permissions_hint)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val title = getString(R.string.fragment_settings_app_permission_title)
        setTitle(title)

        return inflater.inflate(R.layout.fragment_login_app_permissions, container, false)

    }

    /**
     * Requesting is left to PermissionHelper; this fragment only passes itself and the arguments
     * through unchanged.
     */
    override fun requestPermission(permission: String, requestCode: Int, permissionDeniedPermanentSetting: String) {
        PermissionHelper.request(this, permission, requestCode, permissionDeniedPermanentSetting)
    }

    override fun getTelephoneAccessSwitch(): SwitchCompat = requireView().findViewById<SwitchCompat>(R.id.telephone_access_switch)

    override fun checkPermissions() {
        PermissionHelper.refresh(this)
    }

    override fun onResume() {
        super.onResume()
        PermissionHelper.refresh(this)
    }

    override fun hideLoading() {
    }

    override fun getNextButton(): TextView = requireView().findViewById<TextView>(R.id.login_app_permissions_next)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The camera row and the next button start hidden; PermissionHelper can still reach the
        // button through getNextButton.
        requireView().findViewById<ConstraintLayout>(R.id.camera_access_item).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.login_app_permissions_next).visibility = View.GONE
        // The heading string is formatted with the app name as its argument.
        requireView().findViewById<TextView>(R.id.settings_app_permissions_title).text = getString(R.string.fragment_settings_app_permissions_title, getString(R.string.app_name))

        // Refresh runs last, after both listeners are attached.
        PermissionHelper.attachSwitchListeners(this)
        PermissionHelper.attachNextListener(this)
        PermissionHelper.refresh(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getContactsAccessSwitch(): SwitchCompat = requireView().findViewById<SwitchCompat>(R.id.contacts_access_switch)
    override fun onNextClicked(view: View) {
        // apply() writes asynchronously, so the activity is started without waiting for the flag
        // to reach disk.
        sharedPreferences.edit().putBoolean(getString(R.string.sharedpreference_permission_set_first_time), true).apply()
        startActivity(Intent(activity, MainActivity::class.java))
    }

    override fun getMicrophoneAccessSwitch(): SwitchCompat = requireView().findViewById<SwitchCompat>(R.id.microphone_access_switch)
    /**
     * Null once the fragment is detached.
     */
    override fun getViewContext(): Context? = context
}
