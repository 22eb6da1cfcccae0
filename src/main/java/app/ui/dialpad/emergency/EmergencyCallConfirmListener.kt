/*
 * Positive button of the emergency warning dialog. It stores both emergency preferences, closes
 * the alert and then dials through the fragment with emergencyCall false.
 */
package app.ui.dialpad.emergency

import android.content.DialogInterface
import mobile.app.sunrise.cloudpbx.R

class EmergencyCallConfirmListener(
    private val fragment: EmergencyDialogFragment,
    private val number: String?,
    private val displayName: String?
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // emergency_call_always is reset to false here, while show_emergency_dialog becomes the
        // inverse of the don't-show box. Each edit is applied asynchronously.
        fragment.sharedPreferences.edit()
            .putBoolean(fragment.getString(R.string.emergency_call_always), false)
            .apply()
        fragment.sharedPreferences.edit()
            .putBoolean(fragment.getString(R.string.show_emergency_dialog), !fragment.emergency_dont_show.isChecked)
            .apply()
        // The alert is closed before dialing, because dialEmergencyNumber dismisses only the
        // fragment.
        dialog.dismiss()
        fragment.dialEmergencyNumber(false, number, displayName)
    }
}
