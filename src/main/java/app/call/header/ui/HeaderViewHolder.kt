/*
 * Binds a call-list header row: the item is cast to HeaderViewModel, the call state is stored, and
 * the model's text goes into the header title view.
 */
package app.call.header.ui

import android.view.View
import android.widget.TextView

import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.ui.main.call.callview.header.HeaderViewModel

import app.call.shared.ui.BaseCallViewHolder

import mobile.app.sunrise.cloudpbx.R

class HeaderViewHolder(view: View) : BaseCallViewHolder<Any>(view) {

    override fun bind(item: Any, state: CallState) {
        val viewModel = item as HeaderViewModel
        callState = state

        val headerTitle = itemView.findViewById<TextView>(R.id.item_header_title)
        headerTitle.text = viewModel.text
    }
}
