/*
 * Base receiver that turns the start and stop conference-stream broadcast actions into
 * onStreamStart and onStreamStop. Subclasses implement both, and a null intent or any other action
 * is ignored.
 */
package app.conference.stream

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.nordemex.elnezo.core.service.conference.ConferenceAction

abstract class ConferenceStreamReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        intent?.also {
            when (it.action) {
                ConferenceActionBuilder.getIntentAction(ConferenceAction.START_CONF_STREAM) -> onStreamStart()
                ConferenceActionBuilder.getIntentAction(ConferenceAction.STOP_CONF_STREAM) -> onStreamStop()
            }
        }
    }

    abstract fun onStreamStop()

    abstract fun onStreamStart()

}
