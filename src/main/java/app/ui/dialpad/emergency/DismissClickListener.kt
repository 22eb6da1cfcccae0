/*
 * A stateless singleton that dismisses whichever dialog reports the click, so one instance serves
 * every dialog.
 */
package app.ui.dialpad.emergency

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
