/*
 * Opens a popup anchored to the tapped settings button and forwards the chosen action for this
 * row's CallWith to the adapter's clickListener. The edit entry calls onCallWithChanged and the
 * delete entry calls onCallWithDeleted.
 */
package app.dialog.clicktodial

import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import com.nordemex.elnezo.core.datamodel.callwith.CallWith
import mobile.app.sunrise.cloudpbx.R

class CallWithMenuClickListener(
    private val adapter: CallWithAdapter,
    private val callWith: CallWith,

    ) : View.OnClickListener{

    override fun onClick(v: View?) {
        val popupMenu = PopupMenu(adapter.context, v)
        popupMenu.menuInflater.inflate(R.menu.menu_edit_call_with, popupMenu.menu)
        // END gravity lines the popup up with the end edge of the anchor button.
        popupMenu.gravity = Gravity.END
        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {

                    R.id.action_edit_call_with -> {
                        adapter.clickListener.onCallWithChanged(callWith)
                    }
                    R.id.action_delete_call_with -> {
                        adapter.clickListener.onCallWithDeleted(callWith)
                    }
                }
                // Returns true for every item id, including ids matched by neither branch, so the
                // click is always treated as handled.
                return true
            }
        })
        popupMenu.show()

    }

}
