/*
 * Watches the reply to clearing a voicemail's new flag after it was forwarded. On success it
 * lowers the waiting count by one and leaves the screen. On error it only logs, and loading states
 * do nothing.
 */
package app.factories.history.voicemail

import com.nordemex.elnezo.core.network.Status

import android.util.Log
import androidx.lifecycle.Observer
import app.di.network.Resource
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailForwardFragment

class ForwardResultObserver<T>(val fragment: VoicemailForwardFragment) : Observer<Resource<T>> {
    override fun onChanged(resource: Resource<T>) {
        when (resource.status) {
            // A missing count counts as 0: 3 becomes 2, and no value becomes -1.
            Status.SUCCESS -> fragment.missedWaitingIndicatorViewModel.setWaitingCount((fragment.missedWaitingIndicatorViewModel.waitingCount.value ?: 0) - 1).also { fragment.activity?.supportFragmentManager?.popBackStack() }
            Status.ERROR -> Log.e("VoicemailForwardFragment", "Error occurred setting voicemail seen for voicemail with id = ${fragment.voicemailItem.voicemail.id}: ${resource.message}")
            else -> {}
        }
    }
}
