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
		val conferenceId = viewModel.conferenceId
		// A held conference gets the reduced options menu via showMoreOptionsFor with false
		// instead of the full menu.
		if (viewModel.isOnHold) {
			holder.showMoreOptionsFor(conferenceId, false, view)
		} else {
			holder.showMoreOptions(conferenceId, view)
		}
	}

}
