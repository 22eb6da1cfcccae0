/*
 * When run, closes the call screen and passes null to its status bar colour update if no incoming
 * calls remain; otherwise it shows the on-hold status on the chronometer.
 */
package app.call.ui

import android.widget.Chronometer
import com.nordemex.elnezo.ui.main.call.CallActivity

class CallEndChecker(private val activity: CallActivity, private val chronometer: Chronometer) : Runnable {
    override fun run() {
        if (activity.callService.getIncomingCalls().isEmpty()) {
            activity.updateStatusBarColor(null)
            activity.finish()
        } else {
            activity.showOnHoldStatus(chronometer)
        }
    }
}
