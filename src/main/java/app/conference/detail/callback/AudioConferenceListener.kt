/*
 * Callback through which a chosen AudioConference is handed to its receiver.
 */
package app.conference.detail.callback

import com.nordemex.elnezo.core.datamodel.conference.AudioConference

interface AudioConferenceListener {
    fun onConferenceSelected(audioConference: AudioConference)
}
