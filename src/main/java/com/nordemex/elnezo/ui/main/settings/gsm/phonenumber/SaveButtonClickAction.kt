/*
 * Acts as the phone number dialog's save click handler, usable wherever a (View) -> Unit is
 * expected. Each click reads the typed number and error label from the dialog's view and starts
 * registration through a new PhoneNumberLoadingState, given this action, the activity and the
 * repository.
 */
package com.nordemex.elnezo.ui.main.settings.gsm.phonenumber

import android.view.View
import android.widget.TextView
import ui.phonenumber.dialog.PhoneNumberDialogFragment
import ui.phonenumber.dialog.PhoneNumberLoadingState
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import mobile.app.sunrise.cloudpbx.R

class SaveButtonClickAction(val fragment: PhoneNumberDialogFragment)
    : (View) -> Unit {
    override fun invoke(view: View) {
        val activity = fragment.requireActivity()
        val dataRepository = fragment.elnezoRepository
        // Each view!! throws a NullPointerException if the dialog's view is gone, so this works
        // only while the view exists.
        val numberInput = fragment.view!!
                .findViewById<TextInputEditText>(R.id.dialog_phone_number_et)
        val number = numberInput.text.toString()
        val errorLabel = fragment.view!!
                .findViewById<TextView>(R.id.dialog_phone_number_register_http_error)
        PhoneNumberLoadingState(this, activity, dataRepository, number, errorLabel, null)
                .registerPhoneNumber(fragment,
                        fragment.view!!
                                .findViewById<TextInputLayout>(R.id.dialog_phone_number_layout),
                        false)
    }
}
