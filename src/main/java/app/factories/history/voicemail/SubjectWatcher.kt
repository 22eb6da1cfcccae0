/*
 * Checks the forward form's subject after each edit by reading the subject field from the
 * fragment's view. It shows the layout's error when the field is empty and clears it otherwise,
 * then has the fragment refresh the forward button.
 */
package app.factories.history.voicemail

import android.text.Editable
import android.text.TextWatcher
import app.phonebook.AppUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailForwardFragment
import mobile.app.sunrise.cloudpbx.R

class SubjectWatcher(val fragment: VoicemailForwardFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val subjectInputEditText = fragment.requireView().findViewById<TextInputEditText>(R.id.voicemail_forward_subject)
        val subjectInputLayout = fragment.requireView().findViewById<TextInputLayout>(R.id.voicemail_input_layout_subject)
        // Only an empty subject is rejected; a subject made of spaces passes this check.
        if (subjectInputEditText.text.toString().isEmpty()) AppUtils.showInputError(subjectInputLayout, fragment.getString(R.string.voicemail_error_subject)) else AppUtils.clearInputError(subjectInputLayout)
        fragment.updateForwardButton()
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
