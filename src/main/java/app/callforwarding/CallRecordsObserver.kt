/*
 * Handles a call-records Resource. On success with a non-empty list, it takes the first entry's
 * timestamp and launches a GlobalScope coroutine to insert the records. A null or empty list
 * stores the epoch value "0" instead. On error, it logs and stores the current time in epoch
 * seconds. Both outcomes save the seen timestamp through AppUtils, and any other status is
 * ignored.
 */
package app.callforwarding

import kotlinx.coroutines.GlobalScope

import androidx.lifecycle.Observer

import android.util.Log
import app.di.network.Resource
import app.phonebook.AppUtils
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.main.insertCallRecords
import kotlinx.coroutines.launch
import java.time.Instant

class CallRecordsObserver(val activity: MainActivity) : Observer<Any?> {
    override fun onChanged(o1: Any?) {
        val callRecordsRes = o1 as Resource<*>
        when (callRecordsRes.status) {
            Status.SUCCESS -> {
                // most recent timestamp of user call entries
                var newTimestamp = Instant.EPOCH.epochSecond.toString()

                // Only update timestamp if not empty user history
                if (callRecordsRes.data != null && (callRecordsRes.data as ArrayList<*>).size > 0) {
                    // Only index 0 is read, so the list must arrive newest first for the saved
                    // value to be the latest one.
                    newTimestamp = (callRecordsRes.data as List<CallRecord>)[0].timestamp

                    GlobalScope.launch {
                        insertCallRecords(this@CallRecordsObserver, callRecordsRes)
                    }
                }

                // update last seen entry in cache
                AppUtils.saveCallRecordsSeenTimestamp(newTimestamp, activity, activity.sharedPreferences)
            }
            Status.ERROR -> {
                Log.w("MainActivity","Error occurred retrieving call records: " + callRecordsRes.message)
                // store current time
                AppUtils.saveCallRecordsSeenTimestamp(Instant.now().epochSecond.toString(), activity, activity.sharedPreferences)
            }
            else -> {}
        }
    }
}
