/*
 * Looks up call records by timestamp and publishes the first match to LiveData on the main thread,
 * routing failures to postCallRecordError.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

internal suspend fun DatabaseRepository.loadCallRecord(
    timestamp: String,
    result: MutableLiveData<Resource<CallRecord>>,
) {
    // Failures while publishing on the main thread also end up in the error path.
    kotlin.runCatching {
        val temp = database.callRecordDao().getCallRecord(timestamp)
        // When nothing matches, nothing is posted and the LiveData keeps its earlier value; this
        // check also keeps temp[0] in postCallRecord in range.
        if (temp.isNotEmpty())
            withContext(Dispatchers.Main) {
                postCallRecord(result, temp)
            }
    }.onFailure { e ->
        withContext(Dispatchers.Main) {
            postCallRecordError(result, e)
        }
    }
}
