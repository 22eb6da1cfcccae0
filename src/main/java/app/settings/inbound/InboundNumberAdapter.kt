/*
 * Lists inbound phone numbers in a RecyclerView. Each row shows only the formatted number, and a
 * long press copies that formatted number.
 */
package app.settings.inbound

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.phonebook.AppUtils.formatPhoneNumber

class InboundNumberAdapter(private val inboundNumberlist: ArrayList<String>, private val context: Context) : RecyclerView.Adapter<InboundNumberViewHolder>() {
    override fun getItemCount(): Int {
        return inboundNumberlist.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboundNumberViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The holder gets the adapter's constructor context, not the parent's, for its
        // MessageDisplay and for copying.
        return InboundNumberViewHolder(context, inflater, parent)
    }

    /**
     * Rows are recycled, so every bind hides the subtitle and icons again and replaces the
     * long-click listener. No state is carried over from a previous number.
     */
    override fun onBindViewHolder(holder: InboundNumberViewHolder, position: Int) {
        val phone = inboundNumberlist[position]
        val formattedPhone = formatPhoneNumber(phone)
        holder.titleView?.setSingleLine(true)
        holder.titleView?.text = formattedPhone
        holder.subtitleView?.visibility = View.GONE
        holder.blfIconView?.visibility = View.GONE
        holder.iconView?.visibility = View.GONE
        holder.actionIconView?.visibility = View.GONE
        holder.itemView.setOnLongClickListener(InboundNumberLongClickListener(holder, formattedPhone))
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {

    }
}
