/*
 * Holds the views of one item_two_lined row, looked up once when the holder is created so that
 * binding does not search the view tree again. The fields are nullable because findViewById
 * returns null when an id is missing from the layout, and the adapter reaches each one through a
 * safe call.
 */
package app.dialog.clicktodial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mobile.app.sunrise.cloudpbx.R

class CallWithViewHolder(
    val context: Context,
    inflater: LayoutInflater,
    parent: ViewGroup
) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.item_two_lined, parent, false)) {

    var titleView: TextView? = null
    var subtitleView: TextView? = null
    var radioButton: RadioButton? = null
    var settingsButton: ImageView? = null
    var divider: View? = null

    init {
        titleView = itemView.findViewById(R.id.call_with_title)
        subtitleView = itemView.findViewById(R.id.call_with_subtitle)
        radioButton = itemView.findViewById(R.id.call_with_rb)
        settingsButton = itemView.findViewById(R.id.call_with_settings)
        divider = itemView.findViewById(R.id.divider)
        // The menu icon is set in code on every holder, so it does not depend on the layout's own
        // source.
        settingsButton?.setImageResource(R.drawable.ic_icon_menu_vertical_solid_black)
    }
}
