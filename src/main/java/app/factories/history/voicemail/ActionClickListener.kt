/*
 * Handles a tap on a voicemail card's delete button. With a network connection it asks the shared
 * click listener to remove the item. Otherwise it calls requestAuthenticatedAction with
 * showSnackbar set to true and gives it a callback that repeats the delete.
 */
package app.factories.history.voicemail

import android.view.View
import app.phonebook.AppUtils
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailItem

class ActionClickListener(val presenter: VoicemailAdapter, val item: VoicemailItem, val holder: VoicemailViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtils.isNetworkAvailable(presenter.context))
            presenter.clickListener.removeVoicemail(item)
        else
            presenter.clickListener.requestAuthenticatedAction(true, View.OnClickListener {
                // After authentication the delete button is clicked again.
                holder.deleteButton?.performClick()
            })
    }
}
