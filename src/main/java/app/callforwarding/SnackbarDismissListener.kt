/*
 * Clears the message service's last message and dismisses the current snackbar, if there is one.
 */
package app.callforwarding

import android.view.View

class SnackbarDismissListener(private val owner: SipOfflineObserver) : View.OnClickListener {
    override fun onClick(v: View) {
        // dismiss snackbar
        val messageService = owner.activity.messageService
        messageService.lastMessage = ""
        messageService.snackbar?.dismiss()
    }
}
