package app.prefs2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.pm.ShortcutManagerCompat
import javax.inject.Inject

/**
 * Holds the injected context and preferences for other code to read, and clears the app's shortcuts.
 */
class PreferenceStore @Inject constructor(
    val context: Context,
    var sharedPreferences: SharedPreferences
) {

    /**
     * Removes the app's dynamic shortcuts (the DND and call-forwarding profile ones), as at logout.
     */
    fun disableShortcuts() {
        ShortcutManagerCompat.removeAllDynamicShortcuts(context)
    }
}
