/*
 * When the PIN field loses focus, hides the soft keyboard unless imeNextPressed shows that a Next
 * action was pressed.
 */
package app.conference.subscribe

import android.view.View
import app.phonebook.AppUtils

class PinFocusChangeListener(private val fragment: SubscribeConferenceDialogFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            if (!fragment.imeNextPressed) {
                AppUtils.hideSoftKeyboard(fragment.requireContext(), v)
            }
        }
    }
}
