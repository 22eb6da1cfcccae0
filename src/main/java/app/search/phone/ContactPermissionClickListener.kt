/*
 * Handles taps on the missing-contacts-permission button. When READ_CONTACTS is not granted, it
 * opens this app's system settings page or shows the permission dialog, depending on a stored
 * permanently-denied flag. When the permission is already granted, a tap does nothing.
 */
package app.search.phone

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import mobile.app.sunrise.cloudpbx.R

class ContactPermissionClickListener(private val fragment: DestinationPhoneSearchFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        if (ActivityCompat.checkSelfPermission(
                fragment.requireContext(),
                Manifest.permission.READ_CONTACTS
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            // A permanently denied permission can only be granted in the app settings
            if (fragment.sharedPreferences.getBoolean(fragment.requireActivity().getString(R.string.sharedpreference_read_contacts_permanently_denied), false)) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package URI points the settings screen at this app's own details page rather
                // than at a general list.
                val uri = Uri.fromParts("package", fragment.requireContext().packageName, null)
                intent.data = uri
                fragment.requireContext().startActivity(intent)
            } else {
                // The flag defaults to false, so any denial not recorded as permanent brings the
                // system permission dialog back.
                ActivityCompat.requestPermissions(
                    fragment.requireActivity(),
                    arrayOf(Manifest.permission.READ_CONTACTS),
                    19
                )
            }
        }
    }

}
