/*
 * Clears any error shown on the phone number input layout whenever the text changes, so a message
 * from an earlier attempt disappears once the user edits. Only afterTextChanged does any work.
 */
package ui.phonenumber.dialog

import android.text.Editable
import android.text.TextWatcher
import app.phonebook.AppUtils
import com.google.android.material.textfield.TextInputLayout
import mobile.app.sunrise.cloudpbx.R

class PhoneNumberTextWatcher(private val fragment: PhoneNumberDialogFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // The layout is looked up through requireView on every edit, so this must only fire while
        // the dialog's view exists.
        AppUtils.clearInputError(fragment.requireView().findViewById<TextInputLayout>(R.id.dialog_phone_number_layout))
    }
}
