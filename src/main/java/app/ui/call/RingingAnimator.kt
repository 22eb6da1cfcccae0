package app.ui.call

import android.content.Context
import android.widget.TextView
import mobile.app.sunrise.cloudpbx.R

/**
 * Animates a call status text by adding one, two, then three dots to the state label. It reposts
 * itself on the main handler every 600 ms until it is removed from that handler.
 */
class RingingAnimator(val handler: MainHandler,
                      val statusView: TextView,
                      val context: Context,
                      val stateStringId: Int
) : Runnable {
    var dotCount = 0

    override fun run() {
        val dotString = when (++dotCount) {
            1 -> "."
            2 -> ".."
            3 -> "..."
            else -> ""
        }
        val text = context.getString(R.string.ringing_element_ringing_state,
                                context.getString(stateStringId),
                                dotString)
        statusView.text = text
        // Resetting after three makes the next run start at one dot again, giving the cycle 1, 2,
        // 3, 1.
        if (dotCount == 3) {
            dotCount = 0
        }
        handler.postDelayed(this, 600)
    }
}
