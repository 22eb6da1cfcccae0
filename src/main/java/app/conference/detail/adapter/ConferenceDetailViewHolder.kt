/*
 * Displays one conference detail entry, a pair of a drawable resource id and text, in the
 * conference_item_details layout. The init block caches the views and hides the subtitle and the
 * action icon. bind then picks the subtitle and the icon description by comparing the drawable id
 * against three known icons, and falls back to the participant label for any other id. Holders are
 * recycled, so bind sets every visibility it touches on each call instead of relying on the state
 * left by init.
 */
package app.conference.detail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mobile.app.sunrise.cloudpbx.R

class ConferenceDetailViewHolder(
    private val context: Context,
    inflater: LayoutInflater,
    parent: ViewGroup
) : RecyclerView.ViewHolder(inflater.inflate(R.layout.conference_item_details, parent, false)) {

    var icon : ImageView?
    var title : TextView?
    var subtitle : TextView?
    var actionIcon : ImageView?


    init {
        this.icon = this.itemView.findViewById<ImageView?>(R.id.item_element_icon)
        val role = this.itemView.findViewById<TextView>(R.id.item_element_role)
        this.title = this.itemView.findViewById<TextView>(R.id.item_element_title)
        this.subtitle = this.itemView.findViewById<TextView>(R.id.item_element_subtitle)
        this.actionIcon = this.itemView.findViewById<ImageView>(R.id.item_element_action_icon)

        // These start hidden; bind makes the subtitle visible and decides the action icon for each
        // row.
        this.subtitle?.visibility = View.GONE

        this.actionIcon?.visibility = View.GONE
    }

    /**
     * The pair's first value is a drawable resource id that serves both as the icon image and as
     * the type key, and its second value is the title text.
     */
    fun bind(conferencesItem: Pair<Int, String>) {
        this.subtitle?.visibility = View.VISIBLE

        // Example: a pair of ic_icon_crown_solid_black and a name gets the host-name subtitle and
        // no action icon, while any unlisted drawable gets the participant subtitle.
        when (conferencesItem.first) {
            R.drawable.ic_icon_call_solid_black -> {
                this.subtitle?.text = context.getString(R.string.conference_detail_external)
                this.icon?.contentDescription = context.getString(R.string.conference_detail_external)
            }
            R.drawable.ic_icon_conference_call_solid_black -> {
                this.subtitle?.text = context.getString(R.string.conference_detail_inbound)
                this.icon?.contentDescription = context.getString(R.string.conference_detail_inbound)
            }
            R.drawable.ic_icon_crown_solid_black -> {
                this.subtitle?.text = context.getString(R.string.conference_detail_host_name)
                this.icon?.contentDescription = context.getString(R.string.conference_detail_host_name)
            }
            else -> {
                this.subtitle?.text = context.getString(R.string.conference_detail_participant_name)
                this.icon?.contentDescription = context.getString(R.string.conference_detail_participant_name)
            }
        }
        // The action icon is set VISIBLE for call rows and GONE for all others, so a recycled
        // holder does not keep it from a previous call row.
        if (conferencesItem.first == R.drawable.ic_icon_call_solid_black
            || conferencesItem.first == R.drawable.ic_icon_conference_call_solid_black) {
            this.actionIcon?.visibility = View.VISIBLE
        } else {
            this.actionIcon?.visibility = View.GONE
        }

        this.title?.text = conferencesItem.second
        this.icon?.visibility = View.VISIBLE
        this.icon?.setImageResource(conferencesItem.first)
    }
}
