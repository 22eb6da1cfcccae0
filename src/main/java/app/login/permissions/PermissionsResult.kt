/*
 * Relays a runtime permission result. onPreferencesChanged runs once per permission that was not
 * granted, and onReset runs exactly once, even when nothing was denied.
 */
package app.login.permissions

import android.content.SharedPreferences
import android.content.pm.PackageManager
import app.ui.call.BaseActivity
import app.ui.call.SettingsListener

/**
 * An activity's permission result: each denied permission goes to the listener's
 * onPreferencesChanged, then onReset refreshes the page that asked.
 */
fun onPermissionsResult(activity: BaseActivity, listener: SettingsListener, requestCode: Int,
                        permissions: Array<String>, grantResults: IntArray, preferences: SharedPreferences) {
    for ((index, permission) in permissions.withIndex()) {
        // An entry without a matching grant result counts as denied. Empty arrays, as after a
        // cancelled request, lead straight to onReset.
        if (index >= grantResults.size || grantResults[index] != PackageManager.PERMISSION_GRANTED) {
            listener.onPreferencesChanged(activity, permission, preferences)
        }
    }
    listener.onReset()
}
