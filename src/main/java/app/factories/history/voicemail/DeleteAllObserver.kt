/*
 * Handles the result of deleting all voicemails. On success it clears the database in a coroutine,
 * empties the in-memory list, clears the adapter's selection, redraws and sets the waiting count
 * to zero. On error it shows a toast and logs the message. A null resource or null status is
 * ignored.
 */
package app.factories.history.voicemail

import android.util.Log
import androidx.lifecycle.Observer
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailFragment
import kotlinx.coroutines.launch
import mobile.app.sunrise.cloudpbx.R

class DeleteAllObserver<T>(private val fragment: VoicemailFragment) : Observer<T> {
  override fun onChanged(resource: T) {
    if ((resource as Resource<*>?)?.status != null) {
      when (resource.status) {
        Status.SUCCESS -> {
          // The database delete runs asynchronously, so the in-memory list is already empty before
          // the delete finishes.
          fragment.voicemailViewModel.scope.launch {
            fragment.voicemailViewModel.deleteAllVoiceMailsFromDB()
          }
          fragment.voicemailViewModel.voicemails.clear()
          fragment.voicemailAdapter?.clearSelection()
          fragment.voicemailAdapter?.notifyDataSetChanged()

          fragment.missedWaitingIndicatorViewModel.setWaitingCount(0)
        }
        Status.ERROR -> {
          fragment.showToast(R.string.voicemail_delete_error)
          Log.w(
            "VoicemailFragment",
            "Error occurred deleting all voicemails: " + resource.message
          )
        }
        Status.LOADING -> {
        }
      } // Do nothing, don't need to use these
    }
  }
}
