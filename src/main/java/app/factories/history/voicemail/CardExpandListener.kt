/*
 * Handles a tap on a card's name area by passing the card to the adapter and then calling
 * playVoicemail with secondCall set to true. When offline, and only if the card is not already
 * OPEN, it instead requests an authenticated action that taps the name area again.
 */
package app.factories.history.voicemail

import android.view.View
import app.phonebook.AppUtils
import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailItem

// --- Card Expand Listener ---
class CardExpandListener(val presenter: VoicemailAdapter, val item: VoicemailItem, val holder: VoicemailViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AppUtils.isNetworkAvailable(presenter.context) && item.state != CardState.OPEN) {
            presenter.clickListener.requestAuthenticatedAction(true, View.OnClickListener {
                holder.nameContainer?.performClick()
            })
        } else {
            presenter.onCardClicked(holder, item)
            // The flag is cleared right after the refresh, so a deferred list refresh runs once.
            if (presenter.shouldUpdateList) {
                presenter.notifyDataSetChanged()
                presenter.shouldUpdateList = false
            }
            presenter.playVoicemail(item, holder, secondCall = true)
        }
    }
}
