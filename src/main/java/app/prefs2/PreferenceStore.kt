package app.prefs2

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

/**
 * Holds the injected context and preferences for other code to read; the class itself defines no
 * behaviour.
 */
class PreferenceStore @Inject constructor(
    val context: Context,
    var sharedPreferences: SharedPreferences
) {
}
