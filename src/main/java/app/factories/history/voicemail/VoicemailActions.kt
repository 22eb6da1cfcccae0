package app.factories.history.voicemail

import android.view.View
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailItem

/**
 * Callbacks from the voicemail list to its host screen.
 */
interface VoicemailActions {
    fun showVoicemailDetails(item: VoicemailItem)
    fun startCall(number: String, name: String, holder: VoicemailViewHolder)
    /**
     * Fetches the audio of voicemail [id] into the cache; the adapter is told the outcome through
     * onVoicemailStatus.
     */
    fun downloadVoicemail(id: String, mimeType: String, holder: VoicemailViewHolder)
    fun markAsSeen(item: VoicemailItem, holder: VoicemailViewHolder)
    fun transferVoicemail(item: VoicemailItem)
    fun removeVoicemail(item: VoicemailItem)
    /**
     * onAuthenticated may be null. When it is present, it is the click that gets replayed after
     * successful authentication.
     */
    fun requestAuthenticatedAction(showSnackbar: Boolean, onAuthenticated: View.OnClickListener?)
}
