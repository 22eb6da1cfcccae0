/*
 * Adapter showing search history terms as single-line rows. Each bind attaches a fresh
 * HistoryClickListener, which replaces the one left on a recycled row, so a tap reports the term
 * shown now.
 */
package app.search.results

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nordemex.elnezo.core.datamodel.search.SearchHistoryTerm

class SearchHistoryAdapter(
        var terms: List<SearchHistoryTerm>,
        val context: Context,
        val clickListener: HistoryTermListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = terms.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as HistoryViewHolder

        val term = terms[position]
        viewHolder.titleView?.isSingleLine = true
        viewHolder.titleView?.text = term.term

        viewHolder.itemView.setOnClickListener(HistoryClickListener(this, term))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return HistoryViewHolder(context, inflater, parent)
    }
}
