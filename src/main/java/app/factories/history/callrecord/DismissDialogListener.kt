package app.factories.history.callrecord

import android.content.DialogInterface

/**
 * Stateless singleton that only dismisses the dialog, whichever button was pressed.
 */
object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
