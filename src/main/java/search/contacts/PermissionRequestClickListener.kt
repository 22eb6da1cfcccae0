/*
 * Handles the permission panel's button. If READ_CONTACTS is missing and a shared-preference flag
 * marks it as permanently denied, it opens this app's system settings page. If it is missing but
 * not flagged, it asks the system for the permission with request code 19. If it is already
 * granted, the click does nothing.
 */
package search.contacts

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import mobile.app.sunrise.cloudpbx.R

class PermissionRequestClickListener(private val fragment: LocalContactsSearchFragment) : View.OnClickListener  {

    override fun onClick(view: View?) {
        val context = fragment.requireContext()
        // Set from requestPermission, and true only on the permanently denied path.
        val finishActivity: Boolean
        val activity = fragment.requireActivity()
        val sharedPref = fragment.sharedPreferences

        // judge, if permission is already granted, if not request them!
        fun requestPermission(): Boolean {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The flag defaults to false, so until it is written, a click always triggers the
                // system request.
                if (sharedPref.getBoolean(
                        activity.getString(R.string.sharedpreference_read_contacts_permanently_denied),
                        false
                    )
                ) {
                    return true
                } else {
                    // Returns false right after asking, because the system dialog decides the
                    // outcome, not this click.
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.READ_CONTACTS),
                        19
                    )
                    return false
                }
            }
            // Permission is already granted, so there is nothing to do.
            return false
        }
        finishActivity = requestPermission()
        // Permission was permanently denied: open the app's settings page instead
        if (finishActivity) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // This package URI makes the settings screen open on this app's own details page.
            val uri = Uri.fromParts("package", fragment.getNonNullContext().packageName, null)
            intent.data = uri
            fragment.getNonNullContext().startActivity(intent)
        }

    }
}
