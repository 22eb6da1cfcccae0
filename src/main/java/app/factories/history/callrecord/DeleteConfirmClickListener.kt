/*
 * Confirms a delete from a dialog: it closes the dialog, then shows a snackbar with an undo action
 * on the activity's main view. Undo goes to CancelDeleteClickListener, and the snackbar's hiding
 * goes to DeleteSingleSnackbarCallback.
 */
package app.factories.history.callrecord

import android.content.DialogInterface

import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordsFragment

import mobile.app.sunrise.cloudpbx.R

class DeleteConfirmClickListener(
    private val fragment: CallRecordsFragment,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()

        val onCancelStrategy = CancelDeleteClickListener(fragment)
        val onHideStrategy = DeleteSingleSnackbarCallback(fragment, fragment.requireActivity())

        fragment.showSnackbar(
            fragment.getString(R.string.callhistory_deleted),
            fragment.getString(R.string.undo),
            fragment.requireView().rootView.findViewById(R.id.activity_main),
            onCancelStrategy,
            onHideStrategy,
        )
    }
}
