/*
 * On any snackbar event it shows the bottom app bar again. Unless the refresh flag is set, it
 * confirms deletion of each pending voicemail, clears the adapter's selection and redraws the
 * list. The flag is reset afterwards in every case.
 */
package app.factories.history.voicemail

import app.ui.call.SnackbarCallback
import com.google.android.material.snackbar.Snackbar
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailFragment

class RestoreSnackbarCallback(val fragment: VoicemailFragment) : SnackbarCallback() {
    override fun onSnackbarEvent(snackbar: Snackbar?, event: Int) {
        VoicemailFragment.getBottomAppBarViewModel(fragment).show()
        if (!fragment.dataRefreshNeeded) {
            val viewModel = fragment.voicemailViewModel

            for (voicemail in viewModel.pendingVoicemails) {
                // removeSelected runs once for each pending voicemail, before that voicemail's
                // confirmDelete call.
                fragment.removeSelected()
                val activity = fragment.requireActivity()
                fragment.confirmDelete(voicemail, activity)
            }
            val voicemailAdapter = fragment.voicemailAdapter
            voicemailAdapter?.clearSelection()
            val adapter = fragment.voicemailAdapter
            adapter?.notifyDataSetChanged()
        }
        fragment.dataRefreshNeeded = false
    }
}
