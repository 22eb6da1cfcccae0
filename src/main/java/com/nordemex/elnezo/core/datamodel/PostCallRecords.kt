package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import u.o.p

internal suspend fun DatabaseRepository.postCallRecords(
    result: p<Resource<List<CallRecord>>>,
    temp: List<CallRecord>,
) {
    // Wraps the records in a new ArrayList so observers receive a list separate from the filtered
    // one.
    result.k(Resource.success(ArrayList(temp)))
}
