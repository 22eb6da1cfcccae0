/*
 * Holds the views of one call forwarding profile row, looked up once from the inflated item
 * layout, plus three flags that the adapter sets on every bind and reads in its click handlers.
 */
package app.callforward.profiles.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contacts.local.LocalContactService
import mobile.app.sunrise.cloudpbx.R

class CallForwardingProfileViewHolder(
    val context: Context,
    val localContactService: LocalContactService,
    inflater : LayoutInflater,
    parent: ViewGroup
)  : RecyclerView.ViewHolder(inflater.inflate(R.layout.callforwarding_profile_item, parent, false)) {

    /**
     * Each lookup runs once when the holder is created, so every later bind only sets values on
     * these references.
     */
    var profileRow = itemView.findViewById<View>(R.id.callforwarding_profile_item_row)
    var title = itemView.findViewById<TextView>(R.id.callforwarding_profile_title)
    var settingsIcon = itemView.findViewById<ImageView>(R.id.callforwarding_profile_settings)
    var radioButton = itemView.findViewById<RadioButton>(R.id.callforwarding_profile_rb)
    var divider = itemView.findViewById<View>(R.id.callforwarding_profile_divider)
    var description = itemView.findViewById<TextView>(R.id.callforwarding_profile_data)
    var profileColor = itemView.findViewById<View>(R.id.profile_color_line)

    /**
     * These defaults are overwritten by the adapter on every bind before they are read.
     */
    var multipleProfiles = true
    var isFirstItem = true
    var hasSettingsAction = true
}
