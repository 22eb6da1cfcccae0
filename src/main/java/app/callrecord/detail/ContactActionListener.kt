/*
 * Places a call to the record's remote party when the contact action is clicked, reading the
 * fragment's view model at click time.
 */
package app.callrecord.detail

import android.view.View
import com.nordemex.elnezo.core.datamodel.call.CallInfo

class ContactActionListener(val fragment: CallRecordDetailFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        val callRecordsDetailViewModel = CallRecordDetailFragment.getCallRecordsDetailViewModel(fragment)
        // A null or empty remote number leaves the click without effect.
        if (!callRecordsDetailViewModel.callRecord.remote.isNullOrEmpty()) {
            fragment.placeCall(
                CallInfo(
                    callRecordsDetailViewModel.getRemoteName(),
                    callRecordsDetailViewModel.callRecord.remote ?: ""
                )
            )
        }
    }
}
