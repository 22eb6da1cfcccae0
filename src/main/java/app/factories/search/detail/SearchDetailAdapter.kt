/*
 * Shows the strings of one search item in a RecyclerView, one row per entry of list. Each row is
 * filled by SearchDetailViewHolder with the shared searchItem and both click callbacks. Each row
 * also gets a long-click listener that copies its title through this adapter's context and
 * detailHelper.
 */
package app.factories.search.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nordemex.elnezo.ui.main.search.shared.SearchItem
import app.ui.messages.MessageDisplay

class SearchDetailAdapter(
    private val list: List<String>,
    private val searchItem: SearchItem,
    val context: Context,
    private val clickListener: (String)->Unit,
    private val clickActionListener: (String,String)->Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public so SearchTitleLongClickListener can hand it to the copier. One instance serves all
     * rows.
     */
    val detailHelper = MessageDisplay(context)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates SearchDetailViewHolder.
        val rawHolder = holder as SearchDetailViewHolder
        val title = list[position]

        // Set again on every bind, so a recycled row drops the listener that held its previous
        // title.
        rawHolder.itemView.setOnLongClickListener(
            SearchTitleLongClickListener(
                this,
                title
            )
        )

        rawHolder.bind(title, searchItem, clickListener, clickActionListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is ignored, and every row uses the same layout.
        return SearchDetailViewHolder(context, inflater, parent)
    }
}
