/*
 * Timer task that, when fired, asks the call activity's call service to remove the call with the
 * given item's call id.
 */
package app.call.ui

import com.nordemex.elnezo.ui.main.call.CallActivity
import com.nordemex.elnezo.ui.main.call.callview.CallItem
import java.util.TimerTask

class CallItemTimerTask(private val activity: CallActivity, private val item: CallItem) : TimerTask() {
    override fun run() {
        activity.callService.removeCall(item.callId)
    }
}
