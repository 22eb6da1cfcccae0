/*
 * Checks the forward form's email field after each edit. It reads the field from the fragment's
 * view rather than from the Editable passed in and tests it against the platform email pattern. It
 * then shows or clears the layout's error and lets the fragment refresh the forward button.
 */
package app.factories.history.voicemail

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import app.phonebook.AppUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailForwardFragment
import mobile.app.sunrise.cloudpbx.R

class EmailWatcher(val fragment: VoicemailForwardFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val emailInputEditText = fragment.requireView().findViewById<TextInputEditText>(R.id.voicemail_forward_email)
        val emailInputLayout = fragment.requireView().findViewById<TextInputLayout>(R.id.voicemail_input_layout_email)
        // matches() needs the whole text to fit the pattern, so an empty field or an address with
        // extra characters shows the error.
        if (Patterns.EMAIL_ADDRESS.matcher(emailInputEditText.text.toString()).matches())
            AppUtils.clearInputError(emailInputLayout)
        else
            AppUtils.showInputError(emailInputLayout, fragment.getString(R.string.voicemail_forward_email_error))
        // Runs for both outcomes, so the button state follows every edit.
        fragment.updateForwardButton()
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
