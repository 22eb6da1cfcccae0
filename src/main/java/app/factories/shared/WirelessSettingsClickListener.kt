package app.factories.shared

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View

/** Opens the Android wireless network settings panel when clicked. */
class WirelessSettingsClickListener(private val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
        // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is not set
        // here.
        context.startActivity(intent)
    }
}
