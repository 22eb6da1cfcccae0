/*
 * Handles the click-to-dial dialog's buttons: one saves the entered number through the network
 * service, the other hides the keyboard and closes the dialog.
 */
package app.dialog.clicktodial

import android.view.View
import app.phonebook.AppUtils
import com.google.android.material.textfield.TextInputEditText
import mobile.app.sunrise.cloudpbx.R

/**
 * The dialog's two buttons: mode 0 saves the click-to-dial number (creates a new profile, or updates
 * the one being edited), mode 1 cancels.
 */
class ButtonClickListener(private val mode: Int, private val dialog: ClickToDialDialogFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Both fields are stored on the dialog before the network call, which is passed
                // those stored values.
                dialog.pendingName = (dialog.findCachedView(R.id.dialog_c2d_number_name) as TextInputEditText).text.toString()
                dialog.pendingNumber = (dialog.findCachedView(R.id.dialog_c2d_number_et) as TextInputEditText).text.toString()
                // An update needs the id of the profile being edited, taken from callWith.
                val result = if (dialog.isNewNumber) {
                    dialog.service.network.createClick2DialProfile(dialog.pendingNumber, dialog.pendingName)
                } else {
                    dialog.service.network.updateClick2DialProfile(dialog.callWith.id, dialog.pendingNumber, dialog.pendingName)
                }
                // The dialog is the lifecycle owner, so results are delivered only while it is
                // active, together with the clicked view.
                result.observe(dialog) { ClickToDialDialogFragment.applyDialState(dialog, it, view) }
            }
            else -> {
                AppUtils.hideSoftKeyboard(dialog.requireActivity(), dialog.view)
                dialog.dismiss()
            }
        }
    }
}
