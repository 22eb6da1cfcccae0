/*
 * Inflates one emergency-number row without attaching it, since RecyclerView adds it, and looks up
 * the row's clickable layout and label once per holder.
 */
package app.ui.dialpad.emergency

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mobile.app.sunrise.cloudpbx.R

class EmergencyButtonViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.dialog_emergency_item, parent, false)) {
    /**
     * Both views are nullable, and the adapter uses safe calls, so a layout lacking them yields a
     * row that shows and does nothing.
     */
    val buttonLayout: RelativeLayout? = itemView.findViewById(R.id.emergency_call_emergency)
    val buttonText: TextView? = itemView.findViewById(R.id.emergency_call_emergency_txt)
}
