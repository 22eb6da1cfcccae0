/*
 * Default factory that maps each kind of call list model to one fixed layout and back to its view
 * holder. In-call, on-hold and conference items get holders wired to the click listener and call
 * service, while headers get a plain holder. The layout getters ignore their arguments, so every
 * variant of a kind shares one layout.
 */
package app.call.ui.list

import android.view.View
import app.call.service.CallController
import app.call.conference.item.ConferenceItemViewHolder
import app.call.header.ui.HeaderViewHolder
import app.call.incall.ui.InCallViewHolder
import app.call.onhold.ui.OnHoldViewHolder
import app.call.shared.ui.BaseCallViewHolder
import app.call.shared.ui.CallEventListener
import com.nordemex.elnezo.ui.main.call.callview.conference.ConferenceViewType
import com.nordemex.elnezo.ui.main.call.callview.header.HeaderViewType
import com.nordemex.elnezo.ui.main.call.callview.incall.InCallViewType
import com.nordemex.elnezo.ui.main.call.callview.onhold.OnHoldViewType
import mobile.app.sunrise.cloudpbx.R

class DefaultCallViewTypeFactory : CallViewTypeFactory {
    override fun createViewHolder(viewType: Int, view: View, callMenuClickListener: CallEventListener, callService: CallController): BaseCallViewHolder<*> {
        // Only the layout ids returned by the getters below are accepted as view types. Any other
        // id throws RuntimeException, for example a layout that a getter returns but that this
        // when does not list.
        return when (viewType) {
            R.layout.fragment_call_incall_list_element -> InCallViewHolder(view, callMenuClickListener, callService)
            R.layout.fragment_call_onhold_list_element -> OnHoldViewHolder(view, callMenuClickListener, callService)
            R.layout.fragment_call_conference_list_element -> ConferenceItemViewHolder(view, callMenuClickListener, callService)
            // Header holders receive neither the click listener nor the call service.
            R.layout.item_header -> HeaderViewHolder(view)
            else -> throw RuntimeException("Illegal view type")
        }
    }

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
