/*
 * Click handler that opens the on-hold menu for the bound call id and video flag, anchored to the
 * clicked view.
 */
package app.call.onhold.ui

import android.view.View
import android.widget.ImageView

import com.nordemex.elnezo.ui.main.call.callview.onhold.OnHoldViewModel

class OnHoldMenuClickListener(val viewHolder: OnHoldViewHolder, view: ImageView, val viewModel: OnHoldViewModel) : View.OnClickListener {

    override fun onClick(view: View?) {
        viewHolder.showOnHoldMenu(viewModel.id, viewModel.videoCall, view!!)
    }
}
