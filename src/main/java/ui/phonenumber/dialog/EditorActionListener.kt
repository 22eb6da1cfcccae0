/*
 * Handles the IME action keys of the phone number field. Next sets the fragment's
 * ignoreFocusChange flag so the focus loss that follows keeps the keyboard open. Done clears focus
 * and fires the save button as if it had been tapped.
 */
package ui.phonenumber.dialog

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import mobile.app.sunrise.cloudpbx.R

class EditorActionListener(private val fragment: PhoneNumberDialogFragment) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            fragment.ignoreFocusChange = true
        }
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            v?.clearFocus()
            fragment.requireView().findViewById<TextView>(R.id.dialog_phone_number_save_btn)
                .performClick()
        }
        // Returning false lets the default IME handling run as well, for example moving focus on
        // Next.
        return false
    }
}
