/*
 * Shared binding for call rows: bind stores the call state and fills title and subtitle from the
 * CallHeaderViewModel. It then hands the same model to the subclass's bindModel, so subclasses can
 * rely on callState being set. Two popup menus, one for active and one for held calls, turn menu
 * choices into CallEventListener calls for a call id. Both are shown only while the hosting
 * activity is at least resumed. callService is consulted only to decide whether attended transfer
 * is offered.
 */
package app.call.shared.ui

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.ui.main.call.callview.shared.CallHeaderViewModel

import app.call.service.CallController
import app.phonebook.AppUtils

import mobile.app.sunrise.cloudpbx.R

abstract class CallHeaderViewHolder<T : CallHeaderViewModel>(view: View, val callMenuClickListener: CallEventListener, val callService: CallController) : BaseCallViewHolder<Any>(view) {

    override fun bind(item: Any, state: CallState) {
        val viewModel = item as CallHeaderViewModel
        val context = itemView.context
        callState = state

        val title = itemView.findViewById<TextView?>(R.id.fragment_call_incall_list_element_caller_title)
        val subtitle = itemView.findViewById<TextView?>(R.id.fragment_call_incall_list_element_caller_subtitle)

        // An empty name, or one that repeats the number, shows the number as title and a guest
        // label below; e.g. name and number both 200 give title 200 and the guest subtitle.
        if (viewModel.name == "" || viewModel.name == viewModel.number) {
            title?.text = viewModel.number
            subtitle?.text = context.getString(R.string.fragment_call_active_call_item_guest_subtitle)
        } else {
            title?.text = viewModel.name
            subtitle?.text = viewModel.number
        }

        bindModel(viewModel as T)
    }

    fun showCallMenu(callId: String, menuRootView: View) {
        // Assumes the row's context is a FragmentActivity; a menu requested while it is below
        // RESUMED is dropped without showing.
        if ((itemView.context as FragmentActivity).lifecycle.currentState < Lifecycle.State.RESUMED) {
            return
        }
        val menu = AppUtils.showPopupMenu(itemView.context, R.menu.menu_incall_call_item, menuRootView)
        // The video item of this menu is always hidden here.
        menu.menu.findItem(R.id.video_call)?.isVisible = false

        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.end_call -> callMenuClickListener.onEndCall(callId)
                R.id.hold_call -> callMenuClickListener.onHoldCall(callId)
                R.id.transfer_call -> callMenuClickListener.onTransferCall(callId)
            }
            // Every item click is reported as handled, including ids not matched above.
            true
        }
        menu.show()
    }

    fun showOnHoldMenu(callId: String, videoCall: Boolean, menuRootView: View) {
        if ((itemView.context as FragmentActivity).lifecycle.currentState < Lifecycle.State.RESUMED) {
            return
        }
        val menu = AppUtils.showPopupMenu(itemView.context, R.menu.menu_onhold_call_item, menuRootView)
        // Attended transfer is offered only when the controller returns an active call.
        menu.menu.findItem(R.id.attended_transfer_call)?.isVisible = callService.getActiveCall() != null
        // For video calls the swap item is relabelled to resume the video call; its action stays
        // onSwapCall.
        if (videoCall) {
            menu.menu.findItem(R.id.swap_call)?.title = itemView.context.getString(R.string.menu_item_resume_video_call)
        }

        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.end_call -> callMenuClickListener.onEndCall(callId)
                R.id.swap_call -> callMenuClickListener.onSwapCall(callId)
                R.id.transfer_call -> callMenuClickListener.onTransferCall(callId)
                R.id.attended_transfer_call -> callMenuClickListener.onAttendedTransfer(callId)
            }
            true
        }
        menu.show()
    }

    abstract fun bindModel(model: T)
}
