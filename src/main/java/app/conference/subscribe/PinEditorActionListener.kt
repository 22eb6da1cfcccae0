/*
 * Handles keyboard actions on the PIN field. Next sets imeNextPressed, so PinFocusChangeListener
 * skips hiding the keyboard. Done clears focus and then clicks the save button. Returning false
 * leaves the default IME handling in place.
 */
package app.conference.subscribe

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import mobile.app.sunrise.cloudpbx.R

class PinEditorActionListener(private val fragment: SubscribeConferenceDialogFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            fragment.imeNextPressed = true
        }
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            v?.clearFocus()
            fragment.requireView().findViewById<TextView>(R.id.dialog_subscribe_conference_save_btn).performClick()
        }
        return false
    }
}
