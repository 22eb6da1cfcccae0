/*
 * Closes the phone number dialog from its cancel button. It hides the soft keyboard first, while
 * the fragment's view is still attached.
 */
package ui.phonenumber.dialog

import android.view.View
import app.phonebook.AppUtils

class CancelClickListener(private val fragment: PhoneNumberDialogFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        AppUtils.hideSoftKeyboard(
            fragment.requireActivity(),
            fragment.view
        )
        fragment.dismiss()
    }
}
