/*
 * Shows a toast of the exception's translation key as a string resource; any Throwable that is not
 * a TranslatableException makes the cast throw.
 */
package app.callforwarding

import com.nordemex.elnezo.core.exception.TranslatableException
import com.nordemex.elnezo.ui.main.UserDataErrorHandler

class ErrorMessageRunnable(
    private val exception: Throwable,
    private val callback: UserDataErrorHandler
) : Runnable {
    override fun run() {
        callback.activity.messageService.showToast(callback.activity.getString((exception as TranslatableException).translationkey))
    }
}
