/*
 * Holds one pickup group row, inflated without attaching so the RecyclerView can add it itself.
 */
package app.pickup.groups

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import mobile.app.sunrise.cloudpbx.R

internal class PickupGroupViewHolder (inflater: LayoutInflater, parent: ViewGroup)
    : RecyclerView.ViewHolder(inflater.inflate(R.layout.dialog_pickup_group_item, parent, false))
