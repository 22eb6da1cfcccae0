/*
 * Copies presence status from a list of extensions onto the call records in the fragment's view
 * model, then redraws the whole list. Each extension is checked against every item's remote
 * number, so all items with that number get the status.
 */
package app.factories.history.callrecord

import androidx.lifecycle.Observer
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordsFragment

class BlfStatusObserver(
    private val fragment: CallRecordsFragment,
) : Observer<Any> {
    override fun onChanged(value: Any) {
        val extensions = value as ArrayList<VoicecontrolExtension>
        // An empty list returns early, with no redraw.
        if (extensions.isEmpty()) {
            return
        }

        for (extension in extensions) {
            for (item in fragment.callRecordsViewModel.items) {
                if (item.callRecord.remote == extension.exten) {
                    item.callRecord.blfStatus = extension.status
                }
            }
        }
        fragment.callRecordsAdapter.notifyDataSetChanged()
    }
}
