/*
 * Refreshes the side navigation header whenever a non-null Boolean arrives, whatever its value. It
 * first refreshes the main title. If Session holds user info, it writes the display name into the
 * header title and the active extension number into the subtitle. With DND enabled, the subtitle
 * also names the preferred device, using a fixed label when the device type equals the extension
 * setting string.
 */
package app.callforwarding

import androidx.lifecycle.Observer

import android.widget.TextView
import com.nordemex.elnezo.ui.main.MainActivity
import app.session.Session
import mobile.app.sunrise.cloudpbx.R

class NavHeaderObserver(private val activity: MainActivity) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        // Only null is skipped; false triggers the same refresh as true.
        val accessHeader = o as Boolean?
        if (accessHeader != null) {

            // refresh headline (username and extension)
            activity.refreshMainTitle()
            // user can have several extensions but only active one matters to us
            if (Session.hasUserInfo()) {
                val userInfo = Session.userInfo!!
                val userWithExtension = activity.sideNavView
                val headerLayout = userWithExtension.getHeaderView(0)

                val name = headerLayout.findViewById<TextView>(R.id.sidemenu_title)
                name.text = activity.getDisplayName(
                    userInfo.user.firstname, userInfo.user.lastname,
                    userInfo.user.username
                )
            }
            // user can have several extensions but only active one matters to us
            if (Session.hasUserInfo()) {
                val userInfo = Session.userInfo!!
                val userWithExtension = activity.sideNavView
                val headerLayout = userWithExtension.getHeaderView(0)

                val extension = headerLayout.findViewById<TextView>(R.id.sidemenu_subtitle)
                if (Session.dndEnabled) {
                    // A device of the extension type gets a localized fixed name rather than its
                    // stored name.
                    val deviceName: String?
                    if (Session.getPreferredDevice().type == activity.getString(R.string.fragment_settings_call_with_extension)) {
                        deviceName = activity.getString(R.string.fragment_settings_call_with_extension_name)
                    } else {
                        deviceName = Session.getPreferredDevice().name

                    }
                    extension.text = activity.getString(R.string.subtitle, userInfo.activeUserExtension.extensionNumber, deviceName)
                } else {
                    extension.text = userInfo.activeUserExtension.extensionNumber
                }
            }
        }
    }
}
