/*
 * Handles the reply to a VoIP settings update started by the GSM-only switch. On success it
 * updates the app bar view model and has the fragment's handler run SIP activation or deactivation
 * two seconds later, first cancelling the opposite pending runnable. On error it shows a snackbar
 * with an undo action.
 */
package app.factories.gsm

import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.settings.gsm.GsmFragment
import mobile.app.sunrise.cloudpbx.R

class GsmVoipStatusObserver<T>(
    private val fragment: GsmFragment
) : Observer<Resource<T?>?> {
    
    override fun onChanged(value: Resource<T?>?) {
        when (value?.status) {
            Status.SUCCESS -> {
                // enable/disable sip after a delay
                fragment.appBarViewModel2.setGsmOn(fragment.gsmOnly)
                // Cancelling the opposite runnable first leaves only the latest choice pending;
                // e.g. switching on and then off within 2000 ms runs only the activation runnable.
                if (fragment.gsmOnly) {
                    fragment.handler.removeCallbacks(fragment.sipActivationRunnable)
                    fragment.handler.postDelayed(fragment.sipDeactivationRunnable, 2000L)
                } else {
                    fragment.handler.removeCallbacks(fragment.sipDeactivationRunnable)
                    fragment.handler.postDelayed(fragment.sipActivationRunnable, 2000L)
                }
            }
            // On failure the user gets a message with an undo action, anchored to the main
            // activity root view; undo turns the switch back, which stores and sends the old value.
            Status.ERROR -> {
                val msg = fragment.getString(R.string.status_voip_changed_error)
                val undoText = fragment.getString(R.string.undo)
                val view = fragment.requireView()
                val rootView = view.rootView
                val anchorView = rootView.findViewById<View>(R.id.activity_main)
                // The value is captured now, so undo sets the switch to the opposite of the value
                // whose update failed, even if gsmOnly changes before the user taps it.
                val refused = fragment.gsmOnly
                val undo = View.OnClickListener {
                    view.findViewById<CompoundButton>(R.id.fragment_settings_gsm_voip_switch).isChecked = !refused
                }
                fragment.showSnackbar(msg, undoText, anchorView, undo, null)
            }
            else -> {}
        }
    }
}
