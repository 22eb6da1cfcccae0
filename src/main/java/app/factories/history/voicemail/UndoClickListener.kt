/*
 * Sets the fragment's refresh flag on click, so the next snackbar callback skips its pending
 * delete work and then clears the flag.
 */
package app.factories.history.voicemail

import android.view.View
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailFragment

class UndoClickListener(val fragment: VoicemailFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.dataRefreshNeeded = true
    }
}
