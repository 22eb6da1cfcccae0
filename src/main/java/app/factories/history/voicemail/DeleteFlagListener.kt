/*
 * Sets the fragment's refresh flag on click. DeleteSnackbarCallback and RestoreSnackbarCallback
 * read this flag to skip their pending work.
 */
package app.factories.history.voicemail

import android.view.View
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailFragment

class DeleteFlagListener(val fragment: VoicemailFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.dataRefreshNeeded = true
    }
}
