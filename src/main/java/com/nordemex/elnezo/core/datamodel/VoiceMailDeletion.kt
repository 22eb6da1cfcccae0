/*
 * Deletes one voicemail by id from the local database, then on Dispatchers.Main passes the shared
 * result holder to the success or failure reporter.
 */
package com.nordemex.elnezo.core.datamodel

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VoiceMailDeletion(
    private val repository: DatabaseRepository,
    private val id: String,
    private val result: Ref.ObjectRef<*>
) {
    suspend fun execute() {
        try {
            // The success reporter also runs inside this try, so an exception it throws, such as a
            // failed cast, is caught and reported as an error.
            repository.database.voicemailDao().deleteVoicemailById(id)
            withContext(Dispatchers.Main) {
                VoiceMailDeletionSuccess(result).execute()
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                VoiceMailDeletionFailure(result, e).execute()
            }
        }
    }
}
