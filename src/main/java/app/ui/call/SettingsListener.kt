/*
 * Callback contract for resetting settings and for changes to single preference keys.
 */
package app.ui.call

import android.content.SharedPreferences

interface SettingsListener {
    fun onReset()

    fun onPreferencesChanged(
        activity: BaseActivity,
        key: String,
        sharedPreferences: SharedPreferences
    )
}
