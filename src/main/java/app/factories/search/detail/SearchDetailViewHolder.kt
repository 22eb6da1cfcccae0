/*
 * Inflates the search_item_details row and fills it for one title string. The constructor caches
 * the views and hides the subtitle once. bind sets a single-line title and routes the action
 * icon's click to clickListener with that title. It shows the subscribe button only for
 * AUDIO_AVAILABLE items, and that button calls clickActionListener through BindItemClickListener.
 */
package app.factories.search.detail

import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.nordemex.elnezo.ui.main.search.detail.BindItemClickListener
import com.nordemex.elnezo.ui.main.search.shared.SearchItem
import com.nordemex.elnezo.ui.main.search.shared.SearchType
import kotlinx.android.synthetic.main.search_item_details.view.*
import mobile.app.sunrise.cloudpbx.R

class SearchDetailViewHolder(
    context: Context,
    inflater: LayoutInflater,
    parent: ViewGroup
)
    : RecyclerView.ViewHolder(inflater.inflate(R.layout.search_item_details, parent, false)) {

    /**
     * Kept as a property because bind needs it to look up the subscribe label.
     */
    val context = context

    var titleView: TextView? = itemView.item_element_title
    val iconView: ImageView? = itemView.item_element_icon

    var actionIcon: ImageView? = itemView.item_element_action_icon
    var actionLayout: ConstraintLayout? = itemView.list_element_detail_action
    var actionButton: TextView? = itemView.list_element_detail_action_btn

    init {
        // Hidden once at creation and never shown by bind, so recycled rows also stay without a
        // subtitle.
        val subtitleView: TextView = itemView.item_element_subtitle
        subtitleView.visibility = View.GONE

    }

    fun bind(
        searchTitle: String,
        searchItem: SearchItem,
        clickListener: (String) -> Unit,
        clickActionListener: (String, String) -> Unit
    ) {
        titleView?.text = searchTitle
        titleView?.setSingleLine(true)
        // The icon click passes this row's string, not the whole search item, so the caller knows
        // which entry was tapped.
        actionIcon?.let { icon ->
            icon.setOnClick { clickListener(searchTitle) }
        }
        // Conferences with audio get a subscribe action
        if (searchItem.type == SearchType.AUDIO_AVAILABLE) {
            actionLayout?.visibility = View.VISIBLE
            actionButton?.text = context.getString(R.string.subscribe_conference_subscribe)
            actionButton?.let { button ->
                button.setOnClick(BindItemClickListener(clickActionListener, searchItem))
            }
        } else {
            // Hiding the button explicitly matters for recycling, because a row last bound to an
            // AUDIO_AVAILABLE item would otherwise keep its visible button.
            actionLayout?.visibility = View.GONE
        }
    }
}
