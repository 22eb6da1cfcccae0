/*
 * Click handler that opens the holder's call menu for the bound call id, anchored to the clicked
 * view.
 */
package app.call.incall.ui

import android.view.View
import android.widget.ImageView

import com.nordemex.elnezo.ui.main.call.callview.incall.InCallViewModel

class InCallMenuClickListener(val viewHolder: InCallViewHolder, view: ImageView, val viewModel: InCallViewModel) : View.OnClickListener {

    override fun onClick(view: View?) {
        viewHolder.showCallMenu(viewModel.id, view!!)
    }
}
