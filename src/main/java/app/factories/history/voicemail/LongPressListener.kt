/*
 * Handles a long press on a voicemail card. On a CLOSED card it turns on selection mode with an
 * emptied selection, tells the long-click listener that the selection was reset and redraws the
 * list. On any other card it hands the caller number to PhoneNumberCopier.
 */
package app.factories.history.voicemail

import android.view.View
import app.factories.shared.PhoneNumberCopier
import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailItem

class LongPressListener(val presenter: VoicemailAdapter, val item: VoicemailItem) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        if (item.state == CardState.CLOSED) {
            presenter.selectionMode = true
            presenter.selectedItems.clear()
            presenter.historyItemLongClickListener.onSelectionReset()
            presenter.notifyDataSetChanged()
        } else {
            // Numbers in the "global" context get a plus prefix, so "123" becomes "+123"; other
            // numbers are used as stored.
            val itemNumber = if (item.voicemail.callerIdContext == "global") "+${item.voicemail.callerIdNum}" else item.voicemail.callerIdNum
            PhoneNumberCopier().copyPhoneNumber(presenter.context, presenter.voicemailDownloader, itemNumber)
        }
        // Returning true marks the long press as consumed in both branches.
        return true
    }
}
