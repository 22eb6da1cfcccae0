/*
 * Observes call events for the click-to-dial screen and reacts only to "call-status" actions,
 * mapping each status to a UI change. Failure, connection and hangup close the screen, while
 * proceeding and pending switch which progress bar is shown. Other actions and statuses not listed
 * below change nothing.
 */
package app.call.ui

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.nordemex.elnezo.core.datamodel.call.CallEvent
import com.nordemex.elnezo.ui.main.call.C2DActivity
import mobile.app.sunrise.cloudpbx.R

class CallEventHandler<T>(private val activity: C2DActivity) : Observer<T> {

    override fun onChanged(any: T) {
        // The cast throws ClassCastException if the observed value is not a CallEvent, so this
        // observer only suits sources that emit CallEvent.
        val payload = any as CallEvent

        if (payload.action == "call-status") {
            payload.status

            when (payload.status) {
                "originate-failed" -> {
                    activity.finish()
                }
                "originate-proceeding" -> {
                    // nothing to update while the call is being originated
                }
                "proceeding" -> {
                    activity.findViewById<ProgressBar>(R.id.fragment_click_to_dial_progressbar_accept).visibility = View.GONE
                    // On "proceeding" the accept spinner is hidden and the forward spinner is
                    // shown; "pending" below only shows the forward spinner and leaves the accept
                    // spinner as it is.
                    activity.findViewById<ProgressBar>(R.id.fragment_click_to_dial_progressbar_forward).visibility = View.VISIBLE
                }
                "pending" -> {
                    activity.findViewById<ProgressBar>(R.id.fragment_click_to_dial_progressbar_forward).visibility = View.VISIBLE
                }
                "connected" -> {
                    activity.finish()
                    activity.findViewById<ProgressBar>(R.id.fragment_click_to_dial_progressbar_forward).visibility = View.GONE
                }
                "hangup" -> {
                    activity.finish()
                }
            }
        }
    }
}
