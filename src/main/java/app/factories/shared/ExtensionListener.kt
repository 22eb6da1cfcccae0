package app.factories.shared

import androidx.lifecycle.LiveData
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension

/**
 * Interface for communication between [BaseExtensionFragment] and its hosting activity
 * to share voicecontrol extension data.
 *
 * Implemented by activities that host extension fragments to provide access
 * to the voicecontrol extension list LiveData.
 *
 * @see BaseExtensionFragment which uses this to observe voicecontrol extensions
 */
interface ExtensionListener {
    /**
     * Read again on each call; fragments observe and later remove observers on it.
     */
    fun getVoicecontrolExtensions(): LiveData<ArrayList<VoicecontrolExtension>>
}
