package app.ui.call

import android.app.Activity
import android.content.SharedPreferences
import android.content.pm.PackageManager

/**
 * Handles a permission request's result for a screen: a granted permission lets the screen retry
 * what needed it (SettingsListener.onReset); a denied one the system will no longer ask for is
 * handed to onPreferencesChanged, which records it (see [recordPermanentlyDenied]).
 */
fun handlePermissionResult(
    activity: BaseActivity,
    listener: SettingsListener,
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray,
    sharedPreferences: SharedPreferences
) {
    permissions.forEachIndexed { index, permission ->
        if (grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED) {
            listener.onReset()
        } else if (!activity.shouldShowRequestPermissionRationale(permission)) {
            listener.onPreferencesChanged(activity, permission, sharedPreferences)
        }
    }
}

/**
 * Marks [permission] as permanently denied under the preference key
 * `sharedpreference_<name>_permanently_denied` (for android.permission.CAMERA: camera), so the
 * screens send the user to the app settings instead of asking again.
 */
fun recordPermanentlyDenied(activity: Activity, permission: String, sharedPreferences: SharedPreferences) {
    val name = "sharedpreference_${permission.substringAfterLast('.').lowercase()}_permanently_denied"
    val keyId = activity.resources.getIdentifier(name, "string", activity.packageName)
    if (keyId != 0) {
        sharedPreferences.edit().putBoolean(activity.getString(keyId), true).apply()
    }
}
