/*
 * Loads call records between the older and newer bounds, filters them by a type keyword, caps the
 * count, and publishes them on the main thread via postCallRecords, or the failure via
 * postCallRecordsError.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import com.nordemex.elnezo.core.datamodel.callrecord.CallStatus
import com.nordemex.elnezo.core.datamodel.callrecord.DirectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

internal suspend fun DatabaseRepository.loadCallRecords(
    older: String,
    newer: String,
    type: String,
    offlineNumber: Int,
    result: MutableLiveData<Resource<List<CallRecord>>>,
) {
    // Failures while filtering or publishing also end up in the error path.
    kotlin.runCatching {
        val temp = database.callRecordDao().getCallRecords(older, newer)
        // Any other type keeps every record unfiltered; "answered" and "missed" only count inbound
        // calls.
        var temp2 = when(type) {
            "outbound" -> temp.filter { it.direction == DirectionType.OUT }
            "answered" -> temp.filter { it.status == CallStatus.ACCEPTED && it.direction == DirectionType.IN }
            "missed" -> temp.filter { it.status == CallStatus.MISSED && it.direction == DirectionType.IN }
            else -> temp
        }
        // Keeps the first offlineNumber records, so 10 matches with 3 gives 3; a negative count
        // makes take throw, which lands in onFailure.
        temp2 = temp2.take(offlineNumber)
        withContext(Dispatchers.Main) {
            postCallRecords(result, temp2)
        }
    }.onFailure { e ->
        withContext(Dispatchers.Main) {
            postCallRecordsError(result, e)
        }
    }
}
