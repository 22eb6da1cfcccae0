/*
 * Clears all voicemails through the repository's voicemail DAO and reports the result on the
 * referenced LiveData as a Resource, success with null data or error carrying the exception
 * message.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

suspend fun deleteAllVoiceMailsAndPublish(
    repository: DatabaseRepository,
    result: Ref.ObjectRef<MutableLiveData<Resource<Unit?>>>
) {
    try {
        repository.database.voicemailDao().deleteAllVoicemails()
        // The delete runs on the caller's dispatcher, but LiveData.setValue requires the main
        // thread.
        withContext(Dispatchers.Main) {
            result.element.setValue(Resource.success(null))
        }
    } catch (ex: Throwable) {
        withContext(Dispatchers.Main) {
            // Any throwable from the delete or the success publish lands here.
            result.element.setValue(Resource.error(ex.message.toString(), null))
        }
    }
}
