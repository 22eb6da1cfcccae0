/*
 * Connects GsmRegistrationBase's registration events to the phone number dialog, reached through
 * SaveButtonClickAction.fragment. On start it hides the input container and shows the loader and
 * its message. On failure it reverses that so the user can edit and try again. On success it sends
 * the field text to stringUpdateListener, hides the keyboard and dismisses the dialog.
 */
package ui.phonenumber.dialog

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.datasource.ElnezoRepository
import app.phonebook.AppUtils
import app.ui.call.GsmRegistrationBase
import com.google.android.material.textfield.TextInputEditText
import com.nordemex.elnezo.ui.main.settings.gsm.phonenumber.SaveButtonClickAction
import mobile.app.sunrise.cloudpbx.R

class PhoneNumberLoadingState(
    val fragment: SaveButtonClickAction,
    activity: Activity,
    elnezoRepository: ElnezoRepository,
    uuid: String,
    callback: TextView,
    pendingRequest: ProgressBar?,
) :
    GsmRegistrationBase(
        activity,
        elnezoRepository,
        uuid,
        callback,
        progressBar = null,
    ) {

    /**
     * Restores the form by undoing each visibility change made in onRegistrationStarted. No error
     * text is set here.
     */
    override fun onRegistrationFailed() {
        // Root
        fragment.fragment.requireView().findViewById<ConstraintLayout>(R.id.dialog_phone_number_container).visibility =
            View.VISIBLE

        // Loader
        fragment.fragment.requireView().findViewById<FrameLayout>(R.id.dialog_phone_number_loading).visibility =
            View.GONE
        fragment.fragment.requireView().findViewById<TextView>(R.id.dialog_phone_number_loading_message).visibility =
            View.GONE
    }

    override fun onRegistrationSucceeded() {
        val stringUpdateListener = fragment.fragment.stringUpdateListener

        if (stringUpdateListener != null) {
            // The field is read at the moment of success, so the text passed on is what the field
            // holds then.
            stringUpdateListener.onTextEntered(fragment.fragment.requireView().findViewById<TextInputEditText>(R.id.dialog_phone_number_et).text.toString())
        } else Log.w(
            PhoneNumberDialogFragment.TAG,
            "stringUpdateListener not set"
        )
        // The keyboard is hidden before dismiss, while the dialog's view still exists to pass in.
        AppUtils.hideSoftKeyboard(fragment.fragment.requireActivity(), fragment.fragment.view)
        fragment.fragment.dismiss()

    }

    override fun onRegistrationStarted() {
        // Root
        fragment.fragment.requireView().findViewById<ConstraintLayout>(R.id.dialog_phone_number_container).visibility =
            View.GONE

        // Loader
        fragment.fragment.requireView().findViewById<FrameLayout>(R.id.dialog_phone_number_loading).visibility =
            View.VISIBLE
        fragment.fragment.requireView().findViewById<TextView>(R.id.dialog_phone_number_loading_message).visibility =
            View.VISIBLE
    }
}
