/*
 * Shows a list of (drawable id, number) pairs as detail rows, and uses ConferenceDetailViewHolder
 * for the layout and the text for each type. Tapping a row's action icon passes its number string
 * to clickListener. Long-pressing the title copies the number through CopyNumberLongClickListener,
 * which reads this adapter's context and formatter.
 */
package app.conference.detail.adapter

import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.messages.MessageDisplay
import mobile.app.sunrise.cloudpbx.R

class ConferenceDetailNumberAdapter(
    private val items: List<Pair<Int, String>>,val context: Context,val clickListener : (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Shared with CopyNumberLongClickListener, which hands it to the number copier.
     */
    val formatter = MessageDisplay(context)
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val targetHolder = holder as ConferenceDetailViewHolder
        val numberItem = items[position]

        targetHolder.bind(numberItem)

        targetHolder.actionIcon?.let { it.setOnClick { clickListener(numberItem.second) } }
        targetHolder.title?.setOnLongClickListener(CopyNumberLongClickListener(this, numberItem))

        // The title color is reset on every bind, whatever the item type.
        targetHolder.title?.setTextColor(context.resources.getColor(R.color.colorBlack, null))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ConferenceDetailViewHolder(context, inflater, parent)
    }
}
