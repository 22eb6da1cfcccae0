/*
 * View holder for one search history row, inflated from item_search_history without attaching it
 * to the parent.
 */
package app.search.results

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mobile.app.sunrise.cloudpbx.R

class HistoryViewHolder(context: Context, inflater: LayoutInflater, parent: ViewGroup)
    : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_search_history, parent, false)) {

    init {
        val iconView: ImageView? = itemView.findViewById(R.id.item_search_history_element_icon)
    }

    /**
     * Looked up once per holder; it is null if the layout lacks this id, and the adapter only
     * touches it through safe calls.
     */
    var titleView: TextView? = itemView.findViewById(R.id.item_search_history_element_title)
}
