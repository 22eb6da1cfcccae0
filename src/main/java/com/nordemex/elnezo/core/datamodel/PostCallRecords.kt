/*
 * Posts a success holding a fresh ArrayList copy of the records via setValue, which must run on
 * the main thread.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import androidx.lifecycle.MutableLiveData

internal suspend fun DatabaseRepository.postCallRecords(
    result: MutableLiveData<Resource<List<CallRecord>>>,
    temp: List<CallRecord>,
) {
    result.setValue(Resource.success(ArrayList(temp)))
}
