/*
 * Binds DestinationSearchItem rows into views held by DestinationViewHolder. The title shows the
 * destination's name or its formatted number, the subtitle joins the first number with a
 * discriminator label, and a BLF icon reflects the item's status. A tap goes to the
 * DestinationSelectListener, and a long press goes to DestinationLongClickListener, which reads
 * context and contactFormatter back from this adapter. ExtensionStatusObserver edits statuses in
 * the public items list and then calls notifyDataSetChanged.
 */
package app.callforward.search.destination

import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.factories.callforward.shared.DestinationSelectListener
import app.phonebook.AppUtils
import app.ui.messages.MessageDisplay

class DestinationSearchAdapter(var items: MutableList<DestinationSearchItem>, val context: Context, var selectDestinationListener: DestinationSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val contactFormatter = MessageDisplay(context)


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates DestinationViewHolder.
        val viewHolder: DestinationViewHolder = holder as DestinationViewHolder
        val destination = this.items[position]
        viewHolder.title?.setSingleLine(true)
        // A null displayName falls back to the formatted number, and a null formatted number falls
        // back to the empty string.
        viewHolder.title?.text = if(destination.destination.displayName != null) destination.destination.displayName else destination.destination.phoneNumberFormatDisplay
                ?: ""
        val destinationLabel = AppUtils.getDiscriminatorLabel(destination.destination.discriminator,viewHolder.context)

        // Index 0 throws if numbers is empty; the long-click listener reads this same first
        // number.
        val number = destination.numbers[0]
        // Example: number 201 with label Mobile gives "201 - Mobile" and with an empty label gives
        // "201"; an empty number, the literal text "null" or a PHONENUMBER discriminator shows the
        // label alone.
        viewHolder.subtitle?.text = if(number != "" && number != "null" && destination.destination.discriminator != "PHONENUMBER") {
                if(destinationLabel != "") {
                    "$number - $destinationLabel"
                } else {
                    number
                }
            } else {
                 destinationLabel
            }
        viewHolder.subtitle?.setSingleLine(true)
        viewHolder.subtitle?.visibility = View.VISIBLE
        viewHolder.icon?.visibility = View.GONE
        viewHolder.actionIcon?.visibility = View.GONE
        // blfIcon is asserted non-null, so the inflated layout must contain item_element_blf_icon.
        viewHolder.iconLoader.setBlfState(destination.status,viewHolder.context,viewHolder.blfIcon!!)
        // a tap on the row hands the destination to the select listener
        viewHolder.itemView.setOnClick {
            selectDestinationListener.onDestinationClicked(destination.destination)
        }
        // A new listener is made on each bind, so a recycled view copies the number of the item
        // currently bound to it.
        viewHolder.itemView.setOnLongClickListener(DestinationLongClickListener(this, destination))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var layoutInflater = LayoutInflater.from(parent.context)
        // The holder gets the adapter's context; only the inflater comes from the parent.
        return DestinationViewHolder(context, layoutInflater, parent)
    }


}
