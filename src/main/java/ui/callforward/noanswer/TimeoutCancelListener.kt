/*
 * Closes the timeout dialog on click and leaves the rule unchanged.
 */
package ui.callforward.noanswer

import android.app.Dialog
import android.view.View

class TimeoutCancelListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
