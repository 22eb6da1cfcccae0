/*
 * Feeds a list of emergency numbers into a RecyclerView, one row per entry. Each row calls its
 * number through the call controller.
 */
package app.ui.dialpad.emergency

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.ui.call.CallController

/**
 * The list is held by reference, not copied, so entries the fragment adds appear after
 * notifyDataSetChanged.
 */
class EmergencyButtonAdapter(
    val owner : LifecycleOwner,
    val callHelper : CallController,
    val emergencyButtonList: ArrayList<String>
) :
    RecyclerView.Adapter<EmergencyButtonViewHolder>() {

    override fun getItemCount(): Int {
        return emergencyButtonList.size
    }

    override fun onBindViewHolder(holder: EmergencyButtonViewHolder, position: Int) {
        holder.buttonText?.text = emergencyButtonList[position]
        // A new listener is attached on each bind, so a recycled row calls the number at its
        // current position. Null views are skipped by the safe calls.
        holder.buttonLayout?.setOnClickListener(EmergencyNumberClickListener(this, emergencyButtonList[position]))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EmergencyButtonViewHolder = EmergencyButtonViewHolder(
        LayoutInflater.from(parent.context),
        parent
    )
}
