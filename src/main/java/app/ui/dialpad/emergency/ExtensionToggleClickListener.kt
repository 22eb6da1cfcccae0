/*
 * Expands or collapses the extension section of the emergency dialog, swapping the arrow icon to
 * match.
 */
package app.ui.dialpad.emergency

import android.view.View
import mobile.app.sunrise.cloudpbx.R

class ExtensionToggleClickListener(
    private val fragment: EmergencyDialogFragment
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Only GONE counts as collapsed. A VISIBLE or INVISIBLE section is set to GONE with the
        // down arrow, while a GONE one is shown with the up arrow.
        if (fragment.dialog_emergency_extension_container_inner.visibility == View.GONE) {
            fragment.dialog_emergency_extension_container_inner.visibility = View.VISIBLE
            fragment.dialog_emergency_extension_info
                .setImageResource(R.drawable.ic_icon_arrow_up_solid_grey)
        } else {
            fragment.dialog_emergency_extension_container_inner.visibility = View.GONE
            fragment.dialog_emergency_extension_info
                .setImageResource(R.drawable.ic_icon_arrow_down_solid_grey)
        }
    }
}
