package app.factories.shared

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import app.phonebook.PhoneNumberUtils
import app.ui.messages.MessageDisplay
import mobile.app.sunrise.cloudpbx.R

/**
 * Copies a dialable number to the clipboard and confirms it with a toast.
 */
class PhoneNumberCopier {

    fun copyPhoneNumber(context: Context, messageService: MessageDisplay, number: String): Boolean {
        val clipboardDescriptor = "COPYNUMBER"
        val clipboardToastMessageId = R.string.number_copied_to_clipboard

        // remove spaces (if the user provided them)
        val realNumber = number.replace(" ", "")
        // An empty or spaces-only number copies nothing and shows no toast.
        if (realNumber.isNotEmpty()) {
            // Accepted if valid, all digits, or a star code such as "*21"; anything else is
            // silently skipped.
            if (PhoneNumberUtils.PhoneNumberValidator.matches(realNumber) ||
                TextUtils.isDigitsOnly(realNumber) || realNumber.startsWith("*")
            ) {
                copyToClipboard(context, messageService, clipboardToastMessageId, realNumber, clipboardDescriptor)
            }
        }

        // Always true, whether or not anything was copied.
        return true
    }

    /**
     * The clip label identifies the clip; only message is copied as content.
     */
    fun copyToClipboard(context: Context, messageService: MessageDisplay, toastResId: Int, message: String, clipLabel: String) {
        // Gets a handle to the clipboard service.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Creates a new plain text clip.
        val clip = ClipData.newPlainText(clipLabel, message)
        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip)

        // show a message to indicate that it was copied to the clipboard
        val clipboardMessage = context.getString(toastResId)
        messageService.showToast(clipboardMessage)
    }

}
