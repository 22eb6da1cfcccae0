/*
 * Posts an error resource with the exception's message, "null" if absent, and no data; setValue
 * needs the main thread.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import androidx.lifecycle.MutableLiveData

internal suspend fun DatabaseRepository.postCallRecordError(
    result: MutableLiveData<Resource<CallRecord>>,
    e: Throwable,
) {
    result.setValue(Resource.error(e.message.toString(), null))
}
