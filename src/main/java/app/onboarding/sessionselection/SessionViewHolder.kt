/*
 * Inflates one session row from item_session_selection into the parent without attaching it, and
 * keeps the row's icon, name and date views for the adapter to fill.
 */
package app.onboarding.sessionselection

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mobile.app.sunrise.cloudpbx.R

internal class SessionViewHolder(val context: Context, inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_session_selection, parent, false)) {
    /**
     * These are nullable, and the adapter writes through ?., so a missing view is skipped.
     */
    var icon: ImageView? = itemView.findViewById(R.id.item_session_selection_icon)
    var deviceName: TextView? = itemView.findViewById(R.id.item_session_selection_device_name)
    var date: TextView? = itemView.findViewById(R.id.item_session_selection_date)
}
