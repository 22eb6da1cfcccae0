/*
 * Closes the emergency dialog fragment when its cancel button is clicked.
 */
package app.ui.dialpad.emergency

import android.view.View

class CancelClickListener(private val fragment: EmergencyDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dismiss()
    }
}
