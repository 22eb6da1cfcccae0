/*
 * Contract that ties call list models to their layouts and view holders. Each layout getter
 * returns a layout resource id that serves as the view type. createViewHolder turns that id and
 * its inflated view back into a holder. Implementations must keep both directions consistent.
 */
package app.call.ui.list

import android.view.View
import app.call.service.CallController
import app.call.shared.ui.BaseCallViewHolder
import app.call.shared.ui.CallEventListener
import com.nordemex.elnezo.ui.main.call.callview.conference.ConferenceViewType
import com.nordemex.elnezo.ui.main.call.callview.header.HeaderViewType
import com.nordemex.elnezo.ui.main.call.callview.incall.InCallViewType
import com.nordemex.elnezo.ui.main.call.callview.onhold.OnHoldViewType

interface CallViewTypeFactory {
    fun createViewHolder(viewType: Int, view: View, callMenuClickListener: CallEventListener, callService: CallController): BaseCallViewHolder<*>
    fun getInCallViewLayout(inCallViewType: InCallViewType): Int
    fun getConferenceViewLayout(conferenceViewType: ConferenceViewType): Int
    fun getOnHoldViewLayout(onHoldViewType: OnHoldViewType): Int
    fun getHeaderViewLayout(headerViewType: HeaderViewType): Int
}
