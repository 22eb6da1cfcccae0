package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import u.o.p

internal suspend fun DatabaseRepository.postCallRecordError(
    result: p<Resource<CallRecord>>,
    e: Throwable,
) {
    // A null exception message becomes the text "null" rather than an empty error.
    result.k(Resource.error(e.message.toString(), null))
}
