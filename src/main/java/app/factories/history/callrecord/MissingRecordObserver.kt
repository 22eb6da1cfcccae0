/*
 * Takes an id string and checks whether any listed call record has that timestamp. Only if none
 * does, it asks the active service for the record and hands the result to CallRecordFetchObserver,
 * tied to the fragment's view lifecycle.
 */
package app.factories.history.callrecord

import androidx.lifecycle.Observer
import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordItem
import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordsFragment

class MissingRecordObserver(
    private val fragment: CallRecordsFragment,
) : Observer<Any> {
    override fun onChanged(value: Any) {
        val remoteId = value as String
        var callRecordItem: CallRecordItem? = null
        for (item in fragment.callRecordsViewModel.items) {
            // The id is compared with timestamp, not uuid. The first match ends the scan.
            if (item.callRecord.timestamp == remoteId) {
                callRecordItem = item
                break
            }
        }
        // Fetch the record only when it is not listed yet
        if (callRecordItem == null) {
            // Each unmatched id registers a new observer on the returned LiveData.
            fragment.callRecordsViewModel.dataRepository.getActiveService().getCallRecord(remoteId)
                .observe(fragment.viewLifecycleOwner, CallRecordFetchObserver(fragment))
        }
    }
}
