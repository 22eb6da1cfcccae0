/*
 * A read-only adapter that shows (drawable id, text) pairs through ConferenceDetailViewHolder,
 * with the same bind as the number adapter but no click or long-click handling.
 */
package app.conference.detail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ConferenceItemAdapter(
    private val items: List<Pair<Int, String>>,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds only ConferenceDetailViewHolder, and
        // after it holder is treated as that type.
        holder as ConferenceDetailViewHolder
        val conferencesItem = items[position]
        holder.bind(conferencesItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ConferenceDetailViewHolder(context, inflater, parent)
    }

}
