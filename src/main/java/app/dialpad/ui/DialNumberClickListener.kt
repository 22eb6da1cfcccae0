/*
 * Handles a short press on a dialpad key by inserting the key's text into the fragment's number
 * field and showing the delete button. While the fragment is in a call, the key is also passed,
 * with the account id and the active call's id, to the notification handler's
 * showMissedCallNotification.
 */
package app.dialpad.ui

import android.view.View
import android.widget.EditText
import mobile.app.sunrise.cloudpbx.R

class DialNumberClickListener(
    private val dialpadFragment: DialpadFragment,
    private val number: String
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val dialpadEditText = dialpadFragment.requireView().findViewById<EditText>(R.id.dialpad_et_number)
        // The pressed key goes into the number field at the cursor.
        dialpadEditText.insertAtCursor(number)
        dialpadFragment.showDeleteButton()
        if (dialpadFragment.dialpadInCall) {
            // getActiveCall may return null, and the let block then does nothing, so no
            // notification is sent.
            val ac = dialpadFragment.callService.getActiveCall()
            ac?.let {
                dialpadFragment.notificationHandler.showMissedCallNotification(
                    dialpadFragment.requireContext(),
                    dialpadFragment.accountStore.getAccountId(),
                    it.callId,
                    number
                )
            }
        }
    }
}
