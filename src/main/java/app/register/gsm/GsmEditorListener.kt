/*
 * Sets the fragment's imeDone flag when the keyboard's Next action fires, returning false in every
 * case so the default editor handling still runs.
 */
package app.register.gsm

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class GsmEditorListener(private val fragment: RegisterGsmFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?) =
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            fragment.imeDone = true
            false
        } else false
}
