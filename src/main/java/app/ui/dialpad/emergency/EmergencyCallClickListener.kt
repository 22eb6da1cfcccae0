/*
 * Click handler for an emergency-call choice. When the fragment's don't-show box is checked, it
 * first opens the warning dialog. Otherwise it dials at once with emergencyCall set to false.
 */
package app.ui.dialpad.emergency

import android.view.View

class EmergencyCallClickListener(
    private val fragment: EmergencyDialogFragment,
    private val number: String?,
    private val displayName: String?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.emergency_dont_show.isChecked) {
            fragment.showEmergencyWarningDialog(number, displayName)
        } else {
            fragment.dialEmergencyNumber(false, number, displayName)
        }
    }
}
