/*
 * Sends the start and stop conference-stream broadcasts that ConferenceStreamReceiver subclasses
 * react to. Both methods send a fresh Intent carrying only an action built by
 * ConferenceActionBuilder.
 */
package app.conference.stream

import android.content.Context
import android.content.Intent
import com.nordemex.elnezo.core.service.conference.ConferenceAction

class StreamStopSender {

    /**
     * Broadcasts the start-stream action with no extras; receivers react to the action alone.
     */
    fun sendStartStream(context: Context) {
        Intent().also {
            it.action = ConferenceActionBuilder.getIntentAction(ConferenceAction.START_CONF_STREAM)
            context.sendBroadcast(it)
        }
    }

    /**
     * Like sendStartStream, but with the stop action, which receivers map to onStreamStop.
     */
    fun sendStopStream(context: Context) {
        Intent().also {
            it.action = ConferenceActionBuilder.getIntentAction(ConferenceAction.STOP_CONF_STREAM)
            context.sendBroadcast(it)
        }
    }
}
