/*
 * Observer for the incoming call screen. Once a non-blank caller value arrives, it is shown as the
 * caller, and the info string given at construction is shown beneath it and made visible.
 */
package app.call.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.nordemex.elnezo.ui.main.call.IncomingCallActivity
import mobile.app.sunrise.cloudpbx.R

class CallerInfoObserver<T>(private val activity: IncomingCallActivity, private val callerInfo: String) : Observer<T> {
    override fun onChanged(any: T) {
        // This local shadows the constructor's callerInfo, so this.callerInfo below refers to the
        // constructor argument.
        val callerInfo = any as String

        // Blank values are ignored, so earlier text and the info view's visibility stay as they
        // were.
        if (callerInfo.isNotBlank()) {
            activity.findViewById<TextView>(R.id.fragment_incoming_call_caller).text = callerInfo
            activity.findViewById<TextView>(R.id.fragment_incoming_call_caller_info).text = this.callerInfo
            activity.findViewById<TextView>(R.id.fragment_incoming_call_caller_info).visibility = View.VISIBLE
        }
    }
}
