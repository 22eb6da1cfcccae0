/*
 * When a card's checkbox changes, adds the item to or removes it from the adapter's selected
 * items. It then reports the new state, the item and its position to the long-click listener.
 */
package app.factories.history.voicemail

import android.widget.CompoundButton
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailItem

class SeenCheckedListener(val presenter: VoicemailAdapter, val item: VoicemailItem, val position: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        if (isChecked) presenter.selectedItems.add(item) else presenter.selectedItems.remove(item)
        presenter.historyItemLongClickListener.onItemSelectionChanged(isChecked, item, position)
    }
}
