/*
 * Binds each pickup group name in a list of strings to the name TextView in its own inflated row.
 */
package app.pickup.groups

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import mobile.app.sunrise.cloudpbx.R

/**
 * The adapter keeps the caller's list as is, so the caller must notify it after any change to that
 * list.
 */
internal class PickupGroupAdapter (private val pickupGroupList: ArrayList<String>) : RecyclerView.Adapter<PickupGroupViewHolder>() {
    override fun getItemCount(): Int {
        return pickupGroupList.size
    }

    override fun onBindViewHolder(holder: PickupGroupViewHolder, position: Int) {
        val pickupGroupName = pickupGroupList[position]
        // If the row layout lacks this id, the ?. skips the assignment and the row stays blank.
        holder.itemView.findViewById<TextView>(R.id.dialog_pickup_group_name)?.text = pickupGroupName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickupGroupViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return PickupGroupViewHolder(inflater, parent)
    }
}
