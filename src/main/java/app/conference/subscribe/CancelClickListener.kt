/*
 * Cancel action: hides the soft keyboard for the dialog's view, then dismisses the subscribe
 * dialog.
 */
package app.conference.subscribe

import android.view.View
import app.phonebook.AppUtils

class CancelClickListener(private val fragment: SubscribeConferenceDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppUtils.hideSoftKeyboard(fragment.requireContext(), fragment.view)
        fragment.dismiss()
    }
}
