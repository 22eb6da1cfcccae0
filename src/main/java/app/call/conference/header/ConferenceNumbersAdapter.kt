/*
 * Binds (drawable id, text) pairs into header dialog rows, and the drawable id also picks the role
 * label. The adapter keeps the caller's list object, so callers add to that list and then notify
 * the adapter.
 */
package app.call.conference.header

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import mobile.app.sunrise.cloudpbx.R

class ConferenceNumbersAdapter(val numbers: ArrayList<Pair<Int, String>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	override fun getItemCount(): Int {
		return numbers.size
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// The cast holds because onCreateViewHolder only creates ConferenceHeaderViewHolder.
		val itemViewHolder = holder as ConferenceHeaderViewHolder
		val model = numbers[position]

		val view = itemViewHolder.itemView
		val tv: TextView? = view.findViewById(R.id.dialog_header_item_number)
		tv?.text = model.second
		val icon = view.findViewById<ImageView>(R.id.conference_header_dialog_icon)
		icon?.setImageResource(model.first)

		val roleTv: TextView = view.findViewById(R.id.role)
		when (model.first) {
			R.drawable.ic_icon_contact_solid_black -> {
				roleTv.text = view.context.getString(R.string.conference_detail_participant_name)
				roleTv.visibility = View.VISIBLE
			}
			R.drawable.ic_icon_crown_solid_black -> {
				roleTv.text = view.context.getString(R.string.conference_detail_host_name)
				roleTv.visibility = View.VISIBLE
			}
			else -> {
				// Call and conference icons get no role; hiding the label here also clears one
				// left over on a recycled row.
				roleTv.visibility = View.GONE
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		return ConferenceHeaderViewHolder(inflater, parent)
	}

}
