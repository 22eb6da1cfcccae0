/*
 * Hides the soft keyboard when the phone number field loses focus, unless ignoreFocusChange has
 * been set by EditorActionListener on an IME Next action.
 */
package ui.phonenumber.dialog

import android.view.View
import app.phonebook.AppUtils

class FocusChangeListener(private val fragment: PhoneNumberDialogFragment) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus && !fragment.ignoreFocusChange) {
            AppUtils.hideSoftKeyboard(fragment.requireActivity(), v)
        }
    }
}
