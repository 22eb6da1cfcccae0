package app.call.conference.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nordemex.elnezo.ui.main.call.callview.conference.ConferenceViewModel

/**
 * moreButton and titleView are accepted but not used; only the holder and view model take part in
 * the click.
 */
class MoreOptionsClickListener(private val holder: ConferenceItemViewHolder,
                               moreButton: ImageView?,
                               titleView: TextView?,
								private val viewModel: ConferenceViewModel) : View.OnClickListener {

	override fun onClick(view: View) {
		val conferenceId = viewModel.id
		// A held conference gets the reduced options menu via showOnHoldMenu (no video relabel)
		// instead of the full menu.
		if (viewModel.isOnHold) {
			holder.showOnHoldMenu(conferenceId, false, view)
		} else {
			holder.showCallMenu(conferenceId, view)
		}
	}

}
