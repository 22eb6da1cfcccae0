/*
 * Deletes every call record whose timestamp is in the given list from the local database, then
 * switches to Dispatchers.Main to report the outcome through the shared result holder.
 */
package com.nordemex.elnezo.core.datamodel

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CallRecordsDeletion(
    private val repository: DatabaseRepository,
    private val timestamps: ArrayList<String>,
    private val result: Ref.ObjectRef<*>
) {
    suspend fun execute() {
        try {
            // Any Throwable from the DAO call goes to the failure reporter instead of propagating
            // to the caller.
            repository.database.callRecordDao().deleteCallRecordsByTimestamp(timestamps)
            // The reporters call LiveData.setValue, which needs the main thread.
            withContext(Dispatchers.Main) {
                CallRecordsDeletionSuccess(result).execute()
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                CallRecordsDeletionFailure(result, e).execute()
            }
        }
    }
}
