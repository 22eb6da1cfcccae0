package app.call.ui.list

import android.view.View
import app.call.service.CallController
import app.call.conference.item.ConferenceItemViewHolder
import app.call.ui.list.header.HeaderItemViewHolder
import app.call.ui.list.incall.InCallItemViewHolder
import app.call.ui.list.onhold.OnHoldItemViewHolder
import app.call.ui.list.shared.BasicCallInfoViewHolder
import app.call.shared.ui.CallEventListener
import com.nordemex.elnezo.ui.main.call.callview.conference.ConferenceViewType
import com.nordemex.elnezo.ui.main.call.callview.header.HeaderViewType
import com.nordemex.elnezo.ui.main.call.callview.incall.InCallViewType
import com.nordemex.elnezo.ui.main.call.callview.onhold.OnHoldViewType
import mobile.app.sunrise.cloudpbx.R

class DefaultCallViewTypeFactory : CallViewTypeFactory {
    override fun createViewHolder(viewType: Int, view: View, callMenuClickListener: CallEventListener, callService: CallController): BasicCallInfoViewHolder<*> {
        // Header rows get neither the click listener nor the call service.
        return when (viewType) {
            R.layout.fragment_call_incall_list_element -> InCallItemViewHolder(view, callMenuClickListener, callService)
            R.layout.fragment_call_onhold_list_element -> OnHoldItemViewHolder(view, callMenuClickListener, callService)
            R.layout.fragment_call_conference_list_element -> ConferenceItemViewHolder(view, callMenuClickListener, callService)
            R.layout.item_header -> HeaderItemViewHolder(view)
            else -> throw RuntimeException("Illegal view type")
        }
    }

    /**
     * Each getter ignores its argument and returns a single layout, so all sub-types of a category
     * share one row layout and one holder class.
     */
    override fun getInCallViewLayout(inCallViewType: InCallViewType): Int {
        return R.layout.fragment_call_incall_list_element
    }

    override fun getConferenceViewLayout(conferenceViewType: ConferenceViewType): Int {
        return R.layout.fragment_call_conference_list_element
    }

    override fun getOnHoldViewLayout(onHoldViewType: OnHoldViewType): Int {
        return R.layout.fragment_call_onhold_list_element
    }

    override fun getHeaderViewLayout(headerViewType: HeaderViewType): Int {
        return R.layout.item_header
    }
}
