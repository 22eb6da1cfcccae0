/*
 * RecyclerView adapter that shows SubscriptionSearchItems as two-line rows: the display name as
 * title and the extension number formatted into the subtitle. The icon and action icon are hidden,
 * and the status icon is always tinted grey with the unavailable description. Tapping a row
 * reports the item's service number and display name to the SearchCallback.
 */
package j.a.a.a.a.d0.c.subscriptionsearch.ui

import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.conference.subscribe.SearchCallback
import com.nordemex.elnezo.ui.main.home.conferences.subscription.shared.SubscriptionSearchItem
import mobile.app.sunrise.cloudpbx.R

/**
 * items is read on every count and bind, so replacing or changing it shows only after a notify
 * call.
 */
class SubscriptionSearchAdapter(var items: List<SubscriptionSearchItem>, val context: Context,
val clickListener: SearchCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only SubscriptionViewHolder.
        val viewHolder = holder as SubscriptionViewHolder
        val item = items[position]
        viewHolder.titleView?.isSingleLine = true
        viewHolder.titleView?.text = item.displayName
        viewHolder.subtitleView?.text = viewHolder.context.resources!!.getString(
            R.string.fragment_subscription_conference_item_additional_text,
            item.extensionNumber
        )
        viewHolder.subtitleView?.isSingleLine = true

        // Rows are recycled, so every bind sets each visibility explicitly and no row keeps state
        // from an earlier item.
        viewHolder.subtitleView?.visibility = View.VISIBLE
        viewHolder.iconView?.visibility = View.GONE
        viewHolder.actionIconView?.visibility = View.GONE

        viewHolder.blfIconView?.setColorFilter(
            viewHolder.context.resources.getColor(
                R.color.colorGrey,
                null
            )
        )
        viewHolder.blfIconView?.contentDescription = viewHolder.context.getString(R.string.content_description_bfl_status_unavailable)

        // Set on every bind so the listener captures this position's item, not one the row showed
        // before.
        viewHolder.itemView.setOnClick { clickListener.onSearchRequested(item.serviceNumber, item.displayName) }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The holder gets the adapter's context for resources, while inflation uses the parent's
        // context.
        return SubscriptionViewHolder(context, LayoutInflater.from(parent.context), parent)
    }

}
