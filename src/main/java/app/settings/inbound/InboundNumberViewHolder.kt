/*
 * Row holder that inflates item_default and caches its views. It also holds the context and one
 * MessageDisplay built from it, which the long-click listener reuses on every bind.
 */
package app.settings.inbound

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ui.messages.MessageDisplay
import mobile.app.sunrise.cloudpbx.R

class InboundNumberViewHolder(
    context: Context,
    inflater: LayoutInflater,
    parent: ViewGroup
) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_default, parent, false)) {
    val context = context
    val helper = MessageDisplay(context)

    /**
     * findViewById returns null for an id missing from the layout; the adapter uses ?. on these
     * fields, so that part of the row is then skipped.
     */
    var iconView: ImageView? = itemView.findViewById(R.id.item_element_icon)
    var blfIconView: ImageView? = itemView.findViewById(R.id.item_element_blf_icon)
    var titleView: TextView? = itemView.findViewById(R.id.item_element_title)
    var subtitleView: TextView? = itemView.findViewById(R.id.item_element_subtitle)
    var actionIconView: ImageView? = itemView.findViewById(R.id.item_element_action_icon)
}
