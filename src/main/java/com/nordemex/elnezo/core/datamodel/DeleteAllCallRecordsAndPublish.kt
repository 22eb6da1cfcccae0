/*
 * Deletes all call records through the repository's call record DAO, then sets a Resource on the
 * LiveData held in the reference: success with null data, or error with the exception message.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

suspend fun deleteAllCallRecordsAndPublish(
    repository: DatabaseRepository,
    result: Ref.ObjectRef<MutableLiveData<Resource<Unit?>>>
) {
    try {
        repository.database.callRecordDao().deleteAllCallRecords()
        // setValue must run on the main thread, so only publishing switches to Dispatchers.Main.
        withContext(Dispatchers.Main) {
            result.element.setValue(Resource.success(null))
        }
    } catch (ex: Throwable) {
        withContext(Dispatchers.Main) {
            // A null message becomes the text "null".
            result.element.setValue(Resource.error(ex.message.toString(), null))
        }
    }
}
