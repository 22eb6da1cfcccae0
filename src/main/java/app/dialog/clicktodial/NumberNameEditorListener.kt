/*
 * Marks the dialog as submitted when the name field's next action fires; returning false keeps the
 * default next-field handling.
 */
package app.dialog.clicktodial

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class NumberNameEditorListener(val dialog: ClickToDialDialogFragment): TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
       if (actionId == EditorInfo.IME_ACTION_NEXT) {
           dialog.submitted = true
        }
        return false
    }
}
