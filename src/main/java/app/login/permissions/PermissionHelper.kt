/*
 * Holds the permission logic used through the PermissionsView interface. refresh copies the
 * granted state into the switches and the Next button. attachSwitchListeners hands taps on missing
 * permissions to view.requestPermission, and request either shows the system dialog or opens the
 * app's details in the system settings. storePermanentDenial records a denial the system no longer
 * asks about, and that record is what request checks. The object keeps no state of its own: the
 * flags live in the SharedPreferences the caller supplies.
 */
package app.login.permissions

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import mobile.app.sunrise.cloudpbx.R

/**
 * The permission steps shared by the start screen, its permissions page and the settings page:
 * the switches show what is granted, a tap asks for a missing permission (or opens the app's
 * system settings once the system no longer asks), and Next needs microphone and phone.
 */
object PermissionHelper {

    /**
     * Request codes passed to requestPermissions, one per permission, so a result can be matched
     * to the switch that asked; they must stay distinct.
     */
    const val REQUEST_CONTACTS = 19
    const val REQUEST_MICROPHONE = 20
    const val REQUEST_TELEPHONE = 21
    const val REQUEST_CAMERA = 22

    /** The "permanently denied" preference key of a permission, or null for one the app does not track. */
    @JvmStatic
    fun deniedKey(activity: Activity, permission: String): String? = when (permission) {
        // Each tracked permission has its own preference key from string resources, and request
        // reads the same key to choose between the dialog and the settings screen.
        Manifest.permission.READ_CONTACTS -> activity.getString(R.string.sharedpreference_read_contacts_permanently_denied)
        Manifest.permission.RECORD_AUDIO -> activity.getString(R.string.sharedpreference_record_audio_permanently_denied)
        Manifest.permission.CALL_PHONE -> activity.getString(R.string.sharedpreference_call_phone_permanently_denied)
        Manifest.permission.CAMERA -> activity.getString(R.string.sharedpreference_camera_permanently_denied)
        else -> null
    }

    /**
     * After a denial: when the system will not show its dialog again for the permission, stores it
     * as permanently denied, so the next tap opens the app's settings instead.
     */
    @JvmStatic
    fun storePermanentDenial(activity: Activity, permission: String, preferences: SharedPreferences) {
        // A permission without a key is ignored, and nothing is stored for it.
        val key = deniedKey(activity, permission) ?: return
        // shouldShowRequestPermissionRationale is false both before the first request and after
        // the user chose not to be asked again. Checking it after a denial, with the permission
        // still missing, singles out the second case.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED &&
            !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            // apply writes to disk in the background, but the in-memory value is visible to the
            // next read at once.
            preferences.edit().putBoolean(key, true).apply()
        }
    }

    /** Sets the switches to what is granted and Next to whether microphone and phone are, then hides the loading state. */
    @JvmStatic
    fun refresh(view: PermissionsView) {
        // Without a context nothing is updated, and the loading state is left as it was.
        val context = view.getViewContext() ?: return
        // A local helper, so every check below asks the system afresh instead of using a cached
        // answer.
        fun granted(permission: String) =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        view.getContactsAccessSwitch().isChecked = granted(Manifest.permission.READ_CONTACTS)
        view.getMicrophoneAccessSwitch().isChecked = granted(Manifest.permission.RECORD_AUDIO)
        view.getTelephoneAccessSwitch().isChecked = granted(Manifest.permission.CALL_PHONE)
        view.getCameraAccessSwitch().isChecked = granted(Manifest.permission.CAMERA)

        // Contacts and camera are optional. For example, contacts granted but phone denied leaves
        // Next disabled.
        val mandatoryGranted = granted(Manifest.permission.RECORD_AUDIO) && granted(Manifest.permission.CALL_PHONE)
        view.getNextButton().apply {
            isEnabled = mandatoryGranted
            // The style and tint follow the enabled state, so a disabled Next also looks inactive.
            setTextAppearance(if (mandatoryGranted) R.style.NfonButtonActive else R.style.NfonButtonInactive)
            backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context,
                if (mandatoryGranted) R.color.activeButtonColor else R.color.inactive_button_color_tint))
        }
        // Runs only after every switch and the button are set, so the loading state never hides a
        // half-updated page.
        view.hideLoading()
    }

    /** Asks for the permission, or opens the app's system settings when it is stored as permanently denied. */
    @JvmStatic
    fun request(view: PermissionsView, permission: String, requestCode: Int, permissionDeniedPermanentSetting: String) {
        // Without an activity nothing can be asked or launched, so the call returns quietly.
        val activity = view.getNavigator() ?: return
        // A missing preferences object or key counts as not denied, so the system dialog is tried.
        if (view.getPreferences()?.getBoolean(permissionDeniedPermanentSetting, false) == true) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package URI points the settings screen at this app's own details page.
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(intent)
        } else {
            // The answer comes back later through the activity's permission result callback, with
            // this requestCode.
            ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        }
    }

    /** A tap on a switch asks for its permission when it is missing; the switch keeps showing what is granted. */
    @JvmStatic
    fun attachSwitchListeners(view: PermissionsView) {
        // The listeners capture this activity and use it for their later permission checks.
        val activity = view.getNavigator() ?: return
        fun attach(switch: View, permission: String, requestCode: Int) {
            switch.setOnClickListener {
                // A tap on a permission that is already granted asks for nothing and only
                // refreshes.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    // The key is non-null for the four permissions wired below, because deniedKey
                    // maps each of them.
                    view.requestPermission(permission, requestCode, deniedKey(activity, permission)!!)
                }
                // A switch toggles itself on click, and this resets it at once to the granted
                // state. The state after a dialog answer needs a later refresh.
                refresh(view)
            }
        }
        attach(view.getContactsAccessSwitch(), Manifest.permission.READ_CONTACTS, REQUEST_CONTACTS)
        attach(view.getMicrophoneAccessSwitch(), Manifest.permission.RECORD_AUDIO, REQUEST_MICROPHONE)
        attach(view.getTelephoneAccessSwitch(), Manifest.permission.CALL_PHONE, REQUEST_TELEPHONE)
        attach(view.getCameraAccessSwitch(), Manifest.permission.CAMERA, REQUEST_CAMERA)
    }

    /** Next goes to the page's onNextClicked. */
    @JvmStatic
    fun attachNextListener(view: PermissionsView) {
        view.getNextButton().setOnClickListener(PermissionsClickListener(view))
    }
}
