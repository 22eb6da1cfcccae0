/*
 * Sets a flag on the fragment that DeleteSingleSnackbarCallback reads when the snackbar closes,
 * and then resets to false.
 */
package app.factories.history.callrecord

import android.view.View
import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordsFragment

/**
 * Undo of the delete snackbar: the flag keeps the records when the snackbar closes.
 */
class CancelDeleteClickListener(private val fragment: CallRecordsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.deleteCancelled = true
    }
}
