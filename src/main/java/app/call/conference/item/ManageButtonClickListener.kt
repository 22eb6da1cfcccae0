/*
 * Forwards a manage-button tap to the holder's call event listener as onConferenceSelected, with
 * the conference captured at bind time.
 */
package app.call.conference.item

import android.view.View
import com.nordemex.elnezo.ui.main.call.callview.conference.ConferenceViewModel

class ManageButtonClickListener(private val holder: ConferenceItemViewHolder, private val viewModel: ConferenceViewModel) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.callMenuClickListener.onConferenceSelected(viewModel.conference)
    }

}
