/*
 * Owns the broadcaster the stream listener sends through, records which conference each call label
 * belongs to, and announces conference changes. The message handler calls linkConference and
 * notifyConferenceUpdated after changing ConferenceRegistry. The Intent extension sets the action
 * and conferenceId extra on most stream broadcasts.
 */
package app.conference.stream

import android.content.Context
import android.content.Intent
import com.nordemex.elnezo.core.service.conference.ConferenceStreamAction

class ConferenceStreamMessageObserver(context: Context) {

    val broadcaster = ConferenceBroadcaster(context)

    companion object {

    }

    /**
     * An existing entry for the label is updated in place, so its pin and type are kept. Otherwise
     * a new entry holding only the conference id is stored.
     */
    fun linkConference(conferenceId: String, callLabel: String) {
        ConferenceRegistry.linksByCallLabel.let {
            if (it[callLabel] != null) {
                it[callLabel]!!.also { conferenceInfo ->
                    conferenceInfo.conferenceId = conferenceId
                }
            } else {
                it.set(callLabel, ConferenceInfo().also { conferenceInfo ->
                    conferenceInfo.conferenceId = conferenceId
                })
            }
        }
    }

    /**
     * Sends a CONF_UPDATED broadcast whose conferenceId extra is the given id.
     */
    fun notifyConferenceUpdated(id: String) {
        broadcaster.context.sendBroadcast(
            Intent().putConferenceAction(ConferenceStreamAction.CONF_UPDATED, id)
        )
    }
}

// Sets the broadcast action for the given stream action and attaches the conference id.
fun Intent.putConferenceAction(action: ConferenceStreamAction, conferenceId: String): Intent {
    this.action = ConferenceActionBuilder.getIntentAction(action)
    putExtra("conferenceId", conferenceId)
    return this
}
