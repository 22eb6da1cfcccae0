/*
 * Shows the app permission switches during login or, when opened with a true "reAsk" argument, as
 * a mandatory re-prompt. The switch, hint and next-button views are handed to PermissionHelper,
 * which attaches listeners to them and refreshes their state. onViewCreated reads reAsk and
 * adjusts the title and visible items before the helper is wired up, and the refresh runs again on
 * each resume and on checkPermissions. In re-ask mode, hideLoading starts the controller's current
 * call once and opens MainActivity; otherwise, pressing next records the first-time flag and
 * reports to nextButtonListener.
 */
package app.login.permissions2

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
import app.call.service.CallController
import app.di.preferences.AccountStore
import app.factories.shared.FragmentNavigator
import app.login.permissions.PermissionHelper
import app.login.permissions.PermissionsView
import app.onboarding.userinfo.FragmentCallback
import app.sip.base.NotificationHandler
import app.ui.call.BaseMessageFragment
import app.ui.call.CallContactHandler
import com.nordemex.elnezo.ui.main.MainActivity
import mobile.app.sunrise.cloudpbx.R
import javax.inject.Inject

class PermissionsFragment : BaseMessageFragment(), PermissionsView {
    /**
     * Lateinit, so it must be assigned before hideLoading reaches openActivity, or that access
     * throws.
     */
    lateinit var openLifecycleComponentListener: FragmentNavigator
    /**
     * Must be assigned before next is pressed outside re-ask mode, and before a GSM-style callback
     * uses it.
     */
    lateinit var nextButtonListener: FragmentCallback

    override fun getNavigator(): FragmentActivity? = activity
    /**
     * These getters call requireView, so they throw if PermissionHelper calls them before the view
     * exists or after it is destroyed.
     */
    override fun getPermissionsHint(): TextView = requireView().findViewById(R.id.app_permissions_hint)
    override fun getContactsAccessSwitch(): SwitchCompat = requireView().findViewById(R.id.contacts_access_switch)
    override fun getMicrophoneAccessSwitch(): SwitchCompat = requireView().findViewById(R.id.microphone_access_switch)

    override fun getCameraAccessSwitch(): SwitchCompat = requireView().findViewById(R.id.camera_access_switch)
    override fun getNextButton(): TextView = requireView().findViewById(R.id.login_app_permissions_next)
    override fun getViewContext(): Context? = context
    override fun getPreferences(): SharedPreferences = sharedPreferences
    override fun getTelephoneAccessSwitch(): SwitchCompat = requireView().findViewById(R.id.telephone_access_switch)

    /**
     * The fragment itself is passed so the helper can issue the request and receive the result on
     * it.
     */
    override fun requestPermission(permission: String, requestCode: Int, permissionDeniedPermanentSetting: String) {
        PermissionHelper.request(this, permission, requestCode, permissionDeniedPermanentSetting)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_login_app_permissions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The camera item is hidden in both modes, although getCameraAccessSwitch still returns
        // its switch for the helper.
        requireView().findViewById<ConstraintLayout>(R.id.camera_access_item).visibility = View.GONE

        // With no arguments bundle, or no "reAsk" key, the mode is false.
        reAsk = if(arguments != null) {
            requireArguments().getBoolean("reAsk")
        } else {
            false
        }

        if (reAsk) {
            // Re-ask mode uses the mandatory title, shows the hint and hides the contacts item.
            requireView().findViewById<TextView>(R.id.settings_app_permissions_title).text = getString(R.string.mandatory_permission_title, getString(R.string.app_name))
            requireView().findViewById<TextView>(R.id.app_permissions_hint).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.contracts_access_item).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.settings_app_permissions_title).text = getString(R.string.fragment_settings_app_permissions_title, getString(R.string.app_name))
        }

        // Listeners are attached before the first refresh, so state set by the refresh goes
        // through views that already have their handlers.
        PermissionHelper.attachSwitchListeners(this)
        PermissionHelper.attachNextListener(this)
        PermissionHelper.refresh(this)
    }

    override fun checkPermissions() {
        PermissionHelper.refresh(this)
    }

    // When permissions were re-asked for a pending call, start that call once
    override fun hideLoading() {
        // Once a call has been launched, later calls return at once, so one fragment instance
        // starts at most one call.
        if (callLaunched) {
            return
        }
        val call = callService.getCurrentCall()
        // Without re-ask mode or a current call nothing happens, and callLaunched stays false so a
        // later call can still trigger.
        if (reAsk && call != null) {
            callLaunched = true

            val callContactHandler = CallContactHandler(this.requireContext(), sipService, accountManager)
            callContactHandler.startCall(call)

            openLifecycleComponentListener.openActivity(MainActivity::class.java)

            // The call state is cleared only after the call is started and MainActivity is opened.
            callService.clearCallState()
        }
    }

    override fun onResume() {
        super.onResume()
        PermissionHelper.refresh(this)
    }

    override fun onNextClicked(v: View) {
        // Re-ask mode only opens MainActivity and does not write the first-time preference.
        if (reAsk) {
            startActivity(Intent(activity, MainActivity::class.java))
        } else {
            sharedPreferences.edit().putBoolean(getString(R.string.sharedpreference_permission_set_first_time), true).apply()
            nextButtonListener.onFragmentAttached(this)
        }
    }

    /**
     * Overwritten in onViewCreated from the arguments; it is read by hideLoading and
     * onNextClicked.
     */
    var reAsk = false
    var callLaunched = false

    /**
     * Injected dependencies must be in place before hideLoading runs, since it reads all three.
     */
    @Inject
    lateinit var callService: CallController

    @Inject
    lateinit var accountManager: AccountStore

    @Inject
    lateinit var sipService: NotificationHandler

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
