/*
 * Holds one row of the conference header dialog, inflated unattached so the RecyclerView attaches
 * it itself.
 */
package app.call.conference.header

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import mobile.app.sunrise.cloudpbx.R

class ConferenceHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.conference_header_dialog_item, parent, false))
