/*
 * Inflates the item_default_two_layer_icon layout for one search row and looks up its five views
 * once, so DestinationSearchAdapter can set them on every bind.
 */
package app.callforward.search.destination

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.tooltip.blf.BlfStatusView
import mobile.app.sunrise.cloudpbx.R

class DestinationViewHolder(val context: Context, inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_default_two_layer_icon, parent, false)) {

    /**
     * Each holder has its own BlfStatusView, which the adapter calls to draw the status onto
     * blfIcon.
     */
    val iconLoader: BlfStatusView = BlfStatusView()

    var icon: ImageView? = null
    var blfIcon: ImageView? = null
    var title: TextView? = null
    var subtitle: TextView? = null
    var actionIcon: ImageView? = null

    /**
     * findViewById gives null for an id absent from the layout, so each field stays nullable.
     */
    init {
        icon = itemView.findViewById(R.id.item_element_icon)
        blfIcon = itemView.findViewById(R.id.item_element_blf_icon)
        title = itemView.findViewById(R.id.item_element_title)
        subtitle = itemView.findViewById(R.id.item_element_subtitle)
        actionIcon = itemView.findViewById(R.id.item_element_action_icon)

    }

}
