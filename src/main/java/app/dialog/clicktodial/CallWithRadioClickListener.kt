/*
 * Handles a radio tap in three steps: it records the row's position as selected, rebinds all rows
 * so the previously checked one clears, then notifies the listener.
 */
package app.dialog.clicktodial

import android.view.View
import com.nordemex.elnezo.core.datamodel.callwith.CallWith

class CallWithRadioClickListener(
    private val adapter: CallWithAdapter,
    private val viewHolder: CallWithViewHolder,
    private val callWith: CallWith,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The position is read at click time, not bind time, because the holder may have moved
        // since it was bound.
        adapter.selectedPosition = viewHolder.adapterPosition
        adapter.notifyItemRangeChanged(0, adapter.items.size)
        adapter.clickListener.onCallWithSelected(callWith)

    }
}
