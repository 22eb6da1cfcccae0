/*
 * Binds the on-hold parts of a held call row after CallHeaderViewHolder has filled the title and
 * subtitle. Only the optional more button is wired: it opens the on-hold menu via
 * OnHoldMenuClickListener and gets a description naming the caller.
 */
package app.call.onhold.ui

import android.view.View
import android.widget.ImageView

import com.nordemex.elnezo.ui.main.call.callview.onhold.OnHoldViewModel
import com.nordemex.elnezo.ui.main.call.callview.shared.CallHeaderViewModel

import app.call.service.CallController
import app.call.shared.ui.CallEventListener
import app.call.shared.ui.CallHeaderViewHolder

import mobile.app.sunrise.cloudpbx.R

class OnHoldViewHolder(view: View, callMenuClickListener: CallEventListener, callService: CallController) : CallHeaderViewHolder<CallHeaderViewModel>(view, callMenuClickListener, callService) {

    override fun bindModel(model: CallHeaderViewModel) {
        val viewModel = model as OnHoldViewModel

        val callMore = itemView.findViewById<ImageView?>(R.id.fragment_call_incall_list_element_caller_more)
        callMore?.let { view ->
            callMore.setOnClickListener(OnHoldMenuClickListener(this, view, viewModel))
            callMore.contentDescription = itemView.context.getString(R.string.content_description_more_options_for, viewModel.name)
        }
    }
}
