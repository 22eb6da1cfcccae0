/*
 * Reacts to each status of a subscribe request Resource by switching the dialog between its form,
 * its loading overlay and its closed state. LOADING hides the form and shows the loading panel and
 * its text. ERROR with an error object brings back the form and shows the server error text, which
 * PinTextWatcher hides again on the next edit. SUCCESS hides the keyboard, dismisses the dialog
 * and passes the dialog's serviceNumber to the registered listener.
 */
package app.conference.subscribe

import androidx.lifecycle.Observer

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import app.phonebook.AppUtils
import mobile.app.sunrise.cloudpbx.R

class SubscribeStateObserver(
    private val fragment: SubscribeConferenceDialogFragment,
    private val view: View
) : Observer<Resource<*>?> {
    override fun onChanged(resource: Resource<*>?) {
        when (resource!!.status) {
            Status.LOADING -> {
                val mainContainer = fragment.requireView().findViewById<ConstraintLayout>(R.id.dialog_subscribe_conference_container)
                mainContainer.visibility = View.GONE

                val loadingContainer = fragment.requireView().findViewById<FrameLayout>(R.id.dialog_subscribe_conference_loading)
                loadingContainer.visibility = View.VISIBLE

                val loadingText = fragment.requireView().findViewById<TextView>(R.id.dialog_subscribe_conference_loading_message)
                loadingText.visibility = View.VISIBLE
            }
            Status.ERROR -> {
                // An ERROR without an error object changes nothing, so the loading panel stays on
                // screen.
                if (resource.error != null) {
                    // Show remote error
                    val mainContainer = fragment.requireView().findViewById<ConstraintLayout>(R.id.dialog_subscribe_conference_container)
                    mainContainer.visibility = View.VISIBLE

                    val loadingContainer = fragment.requireView().findViewById<FrameLayout>(R.id.dialog_subscribe_conference_loading)
                    loadingContainer.visibility = View.GONE

                    val loadingText = fragment.requireView().findViewById<TextView>(R.id.dialog_subscribe_conference_loading_message)
                    loadingText.visibility = View.GONE

                    fragment.requireView().findViewById<TextView>(R.id.dialog_subscribe_conference_http_error).visibility = View.VISIBLE
                }
            }
            Status.SUCCESS -> {
                // Close dialog
                AppUtils.hideSoftKeyboard(fragment.requireContext(), view)
                // The dialog is dismissed before the listener is called, so the listener runs
                // while the dialog is already closing.
                fragment.dismiss()

                // Trigger conference list update
                if (fragment.conferenceUpdateListener != null) fragment.conferenceUpdateListener!!.onSubscribed(fragment.serviceNumber)
                else Log.w("SubscribeConferenceDialogFragment", "conferenceUpdateListener must be initialized")
            }
        }
    }
}
