package app.factories.history.voicemail

import androidx.lifecycle.Observer
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailFragment

/**
 * T must be an ArrayList of VoicecontrolExtension; each voicemail whose caller number matches an
 * extension takes that extension's status.
 */
class ExtensionStatusObserver<T>(private val fragment: VoicemailFragment) : Observer<T> {
  override fun onChanged(resource: T) {
    // Only check the extensions if the list is not empty
    if ((resource as ArrayList<*>).isNotEmpty()) {
      // The adapter is notified once, and only if at least one state actually changed.
      var shouldUpdateRecyclerView = false
      // Compare every extension with the caller of each voicemail in our list
      resource.forEach {
        val extension = it as VoicecontrolExtension
        fragment.voicemailViewModel.voicemails.forEach {
          // If there is one and the state is not the same then set the new state
          if (it.voicemail.callerIdNum == extension.exten && it.position != extension.status) {
            it.position = extension.status
            shouldUpdateRecyclerView = true
          }
        }
      }

      if (shouldUpdateRecyclerView) {
        fragment.voicemailAdapter?.checkShouldUpdateList()
      }
    }
  }
}
