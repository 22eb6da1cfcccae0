/*
 * Binds the in-call parts of an active call row after CallHeaderViewHolder has set the title,
 * subtitle and call state. The optional more button opens the call menu through
 * InCallMenuClickListener, and a tap on the whole row reports the call id as selected.
 */
package app.call.incall.ui

import android.view.View
import android.widget.ImageView

import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.ui.main.call.callview.incall.InCallViewModel
import com.nordemex.elnezo.ui.main.call.callview.shared.CallHeaderViewModel

import app.call.service.CallController
import app.call.shared.ui.CallEventListener
import app.call.shared.ui.CallHeaderViewHolder

import mobile.app.sunrise.cloudpbx.R

class InCallViewHolder(view: View, callMenuClickListener: CallEventListener, callService: CallController) : CallHeaderViewHolder<CallHeaderViewModel>(view, callMenuClickListener, callService) {

    override fun bindModel(model: CallHeaderViewModel) {
        val viewModel = model as InCallViewModel

        val callMore = itemView.findViewById<ImageView?>(R.id.fragment_call_incall_list_element_caller_more)
        callMore?.let { view ->
            if (callState == CallState.RINGING) {
                view.alpha = 0.4f
                view.isEnabled = false
            } else {
                view.isEnabled = true
                view.alpha = 1.0f
            }
            callMore.contentDescription = itemView.context.getString(R.string.content_description_more_options_for, viewModel.name)
            callMore.setOnClickListener(InCallMenuClickListener(this, view, viewModel))
        }
        itemView.setOnClickListener { callMenuClickListener.onCallSelected(viewModel.id) }
    }
}
