package app.factories.history.voicemail

import android.content.DialogInterface
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailFragment
import mobile.app.sunrise.cloudpbx.R

/**
 * Listener that dismisses the dialog and shows the
 * voicemail deleted snackbar with an undo action
 * @property fragment [VoicemailFragment] to run the deleting call in
 */
class DeleteVoicemailListener internal constructor(private val fragment: VoicemailFragment) : DialogInterface.OnClickListener {
    /**
     * Dismissing first keeps the dialog from staying on screen under the snackbar.
     */
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
        val activity = fragment.requireActivity()
        // The snackbar is anchored to the activity's main view, so it stays visible after the
        // dialog is gone.
        fragment.showSnackbar(fragment.getString(
            R.string.voicemail_deleted), fragment.getString(R.string.undo), fragment.requireView().rootView.findViewById(R.id.activity_main), DeleteFlagListener(fragment), DeleteSnackbarCallback(
            fragment, activity),
            )
    }
}
