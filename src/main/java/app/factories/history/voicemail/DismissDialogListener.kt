package app.factories.history.voicemail

import android.content.DialogInterface

/**
 * Listener that simply dismisses the dialog it is attached to
 */
object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }
}
