/*
 * Shows a list of CallWith entries as rows, each with a radio button and an options button, and
 * keeps at most one row checked by index. onCreateViewHolder builds a CallWithViewHolder for each
 * row. onBindViewHolder fills the row's views from the item and attaches two listeners: a radio
 * listener that updates selectedPosition, and a menu listener that opens an edit/delete popup.
 * Both listeners read context, items and clickListener back from this adapter.
 */
package app.dialog.clicktodial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nordemex.elnezo.core.datamodel.callwith.CallWith
import com.nordemex.elnezo.ui.main.settings.callwith.CallWithClickListener
import mobile.app.sunrise.cloudpbx.R

class CallWithAdapter(
    val items: ArrayList<CallWith>,
    val context: Context,
    val clickListener: CallWithClickListener
) : RecyclerView.Adapter<CallWithViewHolder>() {

    /**
     * Index of the checked row. -1 means no row is checked, because no adapter position equals it.
     * CallWithRadioClickListener and CallWithStatusObserver set it and then ask for a rebind.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CallWithViewHolder, position: Int) {
        // Each view property is set in both branches below because recycled holders keep whatever
        // the previous item left on them.
        val item = items[position]
        holder.titleView?.text = item.name
        holder.subtitleView?.text = item.number
        holder.radioButton?.contentDescription =
            holder.context.getString(R.string.content_description_entry_active, item.name)
        holder.settingsButton?.contentDescription =
            holder.context.getString(R.string.content_description_more_options_for, item.name)

        // If subtitle is empty, set visibility to GONE
        if (item.number.isEmpty()) {
            holder.subtitleView?.visibility = View.GONE
        } else holder.subtitleView?.visibility = View.VISIBLE

        // If not editable, no settings button and no divider
        if (!item.editable) {
            holder.settingsButton?.visibility = View.GONE
            holder.divider?.visibility = View.GONE
        } else {
            holder.settingsButton?.visibility = View.VISIBLE
            holder.divider?.visibility = View.VISIBLE
        }

        // Enable-Disable
        holder.radioButton?.isEnabled = item.enabled
        // Disabling the title and subtitle too lets the row's text take its disabled look, not
        // just the controls.
        holder.titleView?.isEnabled = item.enabled
        holder.subtitleView?.isEnabled = item.enabled
        holder.settingsButton?.isEnabled = item.enabled

        // Listeners
        holder.radioButton?.setOnClickListener(CallWithRadioClickListener(this, holder, item))
        // Recomputed on every bind, so after a range refresh only the matching row stays checked.
        // For example, with selectedPosition 2, rows 0, 1 and 3 are unchecked.
        holder.radioButton?.isChecked = position == selectedPosition
        holder.settingsButton?.setOnClickListener(CallWithMenuClickListener(this, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallWithViewHolder {
        // The layout is inflated with the parent's context, while the holder keeps the adapter's
        // context for resolving strings.
        return CallWithViewHolder(context, LayoutInflater.from(parent.context), parent)

    }
}
