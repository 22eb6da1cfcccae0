/*
 * Deletes the call records the DAO matches by the given timestamp string, then publishes a
 * Resource on the referenced LiveData: success with null data, or error with the exception
 * message.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

suspend fun deleteCallRecordAndPublish(
    repository: DatabaseRepository,
    timestamp: String,
    result: Ref.ObjectRef<MutableLiveData<Resource<Unit?>>>
) {
    try {
        // The timestamp is passed to the DAO unchanged, with no parsing or validation.
        repository.database.callRecordDao().deleteCallRecordByTimestamp(timestamp)
        // setValue must be called on the main thread, hence the dispatcher switch.
        withContext(Dispatchers.Main) {
            result.element.setValue(Resource.success(null))
        }
    } catch (ex: Throwable) {
        withContext(Dispatchers.Main) {
            // Null exception messages publish as "null".
            result.element.setValue(Resource.error(ex.message.toString(), null))
        }
    }
}
