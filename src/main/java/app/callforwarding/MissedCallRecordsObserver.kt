/*
 * Turns each call-records resource into the missed-call count: success with data sets it and
 * starts a refresh, errors are logged, and other states are ignored.
 */
package app.callforwarding

import android.util.Log
import androidx.lifecycle.Observer
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.main.updateCallRecordsMwi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Observer that pushes the size of each successful call-records list into the missed-call
 * indicator and then refreshes the message-waiting state off the main thread.
 */
class MissedCallRecordsObserver<T>(
        val activity: MainActivity,
        private val tag: String
) : Observer<T> {
    override fun onChanged(it: T) {
        // The unchecked cast accepts any T, so the observed value must be a Resource or this
        // throws ClassCastException.
        val resource = it as Resource<*>
        when (resource.status) {
            Status.SUCCESS -> {
                // Success without data changes nothing, so the count keeps its last value.
                if (resource.data != null) {
                    // A non-null payload that is not an ArrayList throws here.
                    activity.missedWaitingIndicatorViewModel.setMissedCount((resource.data as ArrayList<Any>).size)
                    // Runs outside any lifecycle, so it can still run after the activity is gone.
                    GlobalScope.launch {
                        // The count is already set when the coroutine starts, so it is shown
                        // whatever the refresh then does.
                        this@MissedCallRecordsObserver.updateCallRecordsMwi(resource as Resource<List<CallRecord>>)
                    }
                }
            }
            Status.ERROR -> {
                Log.w("MainActivity", "Error occurred retrieving call records: ${resource.message}")
            }
            else -> {}
        }
    }
}
