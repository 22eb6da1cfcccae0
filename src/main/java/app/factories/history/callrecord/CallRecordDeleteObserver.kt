/*
 * Handles the result of deleting the call records. On error it shows a toast. On success it clears
 * the local database table, the listed items and the adapter selection, redraws the list and shows
 * the empty-state view. Other statuses are ignored.
 */
package app.factories.history.callrecord

import android.view.View
import androidx.lifecycle.Observer
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordsFragment
import app.di.network.Resource
import mobile.app.sunrise.cloudpbx.R

class CallRecordDeleteObserver(
    private val fragment: CallRecordsFragment,
) : Observer<Any> {
    override fun onChanged(value: Any) {
        val resource = value as Resource<*>
        when (resource.status) {
            Status.ERROR -> fragment.showToast(R.string.delete_callrecord_error)
            Status.SUCCESS -> {
                // Local rows are removed only after a success status, so an error leaves the
                // database and the list as they were.
                fragment.dataRepository.database.deleteCallRecords()
                fragment.callRecordsViewModel.items.clear()
                fragment.callRecordsAdapter.clearSelection()
                fragment.callRecordsAdapter.notifyDataSetChanged()
                fragment.binding.callRecordsEmpty.visibility = View.VISIBLE
            }
            else -> {}
        }
    }
}
