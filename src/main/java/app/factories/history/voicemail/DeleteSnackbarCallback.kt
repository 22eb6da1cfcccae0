/*
 * On any snackbar event it shows the bottom app bar again. Unless a click listener has set the
 * refresh flag, it sends a delete-all request for the view model's extension, and
 * DeleteAllObserver watches the result against the activity's lifecycle.
 */
package app.factories.history.voicemail

import androidx.fragment.app.FragmentActivity
import app.ui.call.SnackbarCallback
import com.google.android.material.snackbar.Snackbar
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailFragment

class DeleteSnackbarCallback(val fragment: VoicemailFragment, val activity: FragmentActivity) : SnackbarCallback() {
    override fun onSnackbarEvent(snackbar: Snackbar?, event: Int) {
        VoicemailFragment.getBottomAppBarViewModel(fragment).show()

        if (!fragment.dataRefreshNeeded) {
            val viewModel = fragment.voicemailViewModel
            viewModel.dataRepository.network.deleteAllVoiceMails(viewModel.extensionName, viewModel.extensionNumber).observe(activity, DeleteAllObserver(fragment))
        }
        // Reset after every event, so the next snackbar starts with the flag cleared.
        fragment.dataRefreshNeeded = false
    }
}
