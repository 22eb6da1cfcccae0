/*
 * Holds one row inflated from the two-line item layout and looks up its five child views once, so
 * binding does not search the hierarchy again. Each field is null when the layout lacks that id,
 * which is why the adapter reaches them through ?.
 */
package j.a.a.a.a.d0.c.subscriptionsearch.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mobile.app.sunrise.cloudpbx.R

class SubscriptionViewHolder(val context : Context, inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(
    inflater.inflate(R.layout.item_default_two_layer_icon, parent, false)
) {
    var iconView: ImageView? = itemView.findViewById(R.id.item_element_icon)
    var blfIconView: ImageView? = itemView.findViewById(R.id.item_element_blf_icon)
    var titleView: TextView? = itemView.findViewById(R.id.item_element_title)
    var subtitleView: TextView? = itemView.findViewById(R.id.item_element_subtitle)
    var actionIconView: ImageView? = itemView.findViewById(R.id.item_element_action_icon)

}
