/*
 * Handles the result of deleting a chosen set of call records. On error it logs the message and
 * shows a toast. On success it removes the given ids from the local database, clears the adapter
 * selection, redraws and reloads the list. Other statuses are ignored.
 */
package app.factories.history.callrecord

import android.util.Log
import androidx.lifecycle.Observer
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordsFragment
import app.di.network.Resource
import mobile.app.sunrise.cloudpbx.R

import java.util.ArrayList

class MultiDeleteObserver(
    private val fragment: CallRecordsFragment,
    private val records: ArrayList<String>,
) : Observer<Any> {
    override fun onChanged(value: Any) {
        val resource = value as Resource<*>
        when (resource.status) {
            Status.ERROR -> {
                Log.e("CallRecordsFragment", "Error while deleting selected call records: ${resource.message}")

                fragment.showToast(R.string.delete_callrecord_error)
            }
            Status.SUCCESS -> {
                // records is the id list passed in at construction. Nothing changes locally unless
                // the status is SUCCESS.
                fragment.dataRepository.database.deleteMultipleCallRecords(records)
                fragment.callRecordsAdapter.clearSelection()
                fragment.callRecordsAdapter.notifyDataSetChanged()
                // The reload is called with empty strings and true, after the local rows are
                // already gone.
                fragment.loadCallRecords("", "", "", true)
            }
            else -> {}
        }
    }
}
