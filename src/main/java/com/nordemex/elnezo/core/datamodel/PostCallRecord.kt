/*
 * Posts the list's first record as a success via setValue, so it must run on the main thread with
 * a non-empty list.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import androidx.lifecycle.MutableLiveData

internal suspend fun DatabaseRepository.postCallRecord(
    result: MutableLiveData<Resource<CallRecord>>,
    temp: List<CallRecord>,
) {
    result.setValue(Resource.success(temp[0]))
}
