/*
 * View holder for one search result card, inflated from item_search without attaching it to the
 * parent; each child view is looked up once, at construction.
 */
package app.search.results

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.tooltip.blf.BlfStatusView
import com.google.android.material.card.MaterialCardView
import mobile.app.sunrise.cloudpbx.R

/**
 * context stays public because the adapter reads string resources from it and passes it to
 * setBlfState.
 */
class ResultViewHolder(val context: Context, inflater: LayoutInflater, parent: ViewGroup)
    : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_search, parent, false)) {

    /**
     * One BlfStatusView per holder; the adapter calls its setBlfState with this holder's
     * blfIconView.
     */
    val imageLoader = BlfStatusView()
    /**
     * Each lookup yields null if the layout lacks that id; the adapter applies !! to blfIconView
     * and cardContainer, so those two must exist in the layout.
     */
    var iconView: ImageView? = itemView.findViewById(R.id.item_default_element_icon)
    var blfIconView: ImageView? = itemView.findViewById(R.id.item_default_element_blf_icon)
    var titleView: TextView? = itemView.findViewById(R.id.item_default_element_title)
    var subtitleView: TextView? = itemView.findViewById(R.id.item_default_element_subtitle)
    var actionIconView: ImageView? = itemView.findViewById(R.id.item_default_element_action_icon)
    var cardContainer: MaterialCardView? = itemView.findViewById(R.id.item_default_card_container)
    var iconContainer: ConstraintLayout? = itemView.findViewById(R.id.item_default_two_layer_icon_container)
    var voiceCallIconContainer: ConstraintLayout? = itemView.findViewById(R.id.item_default_two_layer_icon_container_child_voice_call)
}
