/*
 * Removes a conference's detail rows and then the conference itself, both matched by service
 * number, and signals completion on the main thread.
 */
package com.nordemex.elnezo.core.datamodel

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConferenceDetailDeletion(
    private val repository: DatabaseRepository,
    private val conferenceServiceNumber: String,
    private val result: Ref.ObjectRef<*>
) {
    suspend fun execute() {
        // No try block here: if either delete throws, the exception reaches the caller and the
        // result LiveData is never set.
        repository.database.audioConferenceDetailDao().deleteConferenceDetail(conferenceServiceNumber)
        repository.database.audioConferenceDao().deleteConference(conferenceServiceNumber)

        withContext(Dispatchers.Main) {
            ConferenceDetailDeletionSuccess(result).execute()
        }
    }
}
