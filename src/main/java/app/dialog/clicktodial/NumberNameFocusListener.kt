/*
 * Hides the keyboard when the name field loses focus, unless the next action has already marked
 * the dialog as submitted.
 */
package app.dialog.clicktodial

import android.view.View
import app.phonebook.AppUtils

class NumberNameFocusListener(val dialog: ClickToDialDialogFragment): View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            if (!dialog.submitted) {
                AppUtils.hideSoftKeyboard(dialog.requireActivity(), v)
            }
        }
    }
}
