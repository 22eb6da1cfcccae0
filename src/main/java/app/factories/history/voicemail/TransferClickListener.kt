/*
 * Handles a tap on a card's forward button. With a network connection it asks the click listener
 * to transfer the voicemail. Otherwise it calls requestAuthenticatedAction with showSnackbar set
 * to true and a callback that retries the tap.
 */
package app.factories.history.voicemail

import android.view.View
import app.phonebook.AppUtils
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailItem

class TransferClickListener(val presenter: VoicemailAdapter, val item: VoicemailItem, val holder: VoicemailViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtils.isNetworkAvailable(presenter.context))
            presenter.clickListener.transferVoicemail(item)
        else
            presenter.clickListener.requestAuthenticatedAction(true, View.OnClickListener {
                // After authentication the forward button is clicked again.
                holder.forwardButton?.performClick()
            })
    }
}
