/*
 * Switches the session selection screen between waiting, done and error states on each Resource
 * update of a session request. LOADING shows the wait text and progress bar and hides the error
 * text. SUCCESS builds a SipUser from the exact session, hands it to the fragment's saveUserInfo
 * and hides the wait views. ERROR hides them and shows the error text. Every branch looks its
 * views up again through requireView, so updates must arrive while the fragment has a view.
 */
package app.onboarding.sessionselection

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.userinfo.session.SessionInformation
import com.nordemex.elnezo.core.datamodel.userinfo.sip.SipUser
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.start.onboarding.sessionselection.SessionSelectionFragment
import mobile.app.sunrise.cloudpbx.R
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * existingSessionName only chooses which wait message LOADING shows.
 */
internal class SessionStatusObserver<T>(
    private val fragment: SessionSelectionFragment,
    private val existingSessionName: String?
) : Observer<Resource<T>?> {

    override fun onChanged(resource: Resource<T>?) {
        when (resource?.status) {
            Status.SUCCESS -> {
                // Assumes SUCCESS always carries non-null data of type SessionInformation; any
                // other value throws.
                val information = resource.data!! as SessionInformation
                // When exactSession is null nothing changes, so the wait text and progress bar
                // stay as LOADING left them and skip stays disabled or enabled as it was.
                information.exactSession?.run {
                    val sipUser = SipUser(0, sipUsername, sipSecret, sipRegistrar, expiry, hmac, uniqueDeviceId)
                    fragment.saveUserInfo(sipUser)
                    fragment.requireView().findViewById<TextView>(R.id.fragment_session_selection_wait).visibility =
                            View.GONE
                    fragment.requireView().findViewById<ProgressBar>(R.id.session_progress).visibility = View.GONE
                    fragment.requireView()
                            .findViewById<RelativeLayout>(R.id.fragment_session_selection_btn_skip).isEnabled = true
                }
            }
            // On error the skip button is enabled as on success, and the HTTP error text is shown
            // in addition.
            Status.ERROR -> {
                Log.e("SessionSelectionFragment", "createSip --> Error: " + resource.message)
                fragment.requireView().findViewById<TextView>(R.id.fragment_session_selection_wait).visibility =
                        View.GONE
                fragment.requireView().findViewById<ProgressBar>(R.id.session_progress).visibility = View.GONE
                fragment.requireView()
                        .findViewById<RelativeLayout>(R.id.fragment_session_selection_btn_skip).isEnabled = true
                fragment.requireView().findViewById<TextView>(R.id.session_selection_http_error).visibility =
                        View.VISIBLE
            }
            Status.LOADING -> {
                // A null or empty existingSessionName selects the message for a new session; any
                // other value selects the one for an existing session.
                if (existingSessionName.isNullOrEmpty()) {
                    fragment.requireView().findViewById<TextView>(R.id.fragment_session_selection_wait).text =
                            fragment.getString(R.string.session_selection_wait_new)
                } else {
                    fragment.requireView().findViewById<TextView>(R.id.fragment_session_selection_wait).text =
                            fragment.getString(R.string.session_selection_wait_existing)
                }
                fragment.requireView().findViewById<TextView>(R.id.session_selection_http_error).visibility = View.GONE
                fragment.requireView().findViewById<TextView>(R.id.fragment_session_selection_wait).visibility =
                        View.VISIBLE
                fragment.requireView().findViewById<ProgressBar>(R.id.session_progress).visibility = View.VISIBLE
            }
            // A null resource or status leaves the screen unchanged.
            null -> {
            }
        }
    }
}
