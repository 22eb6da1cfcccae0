/*
 * Lists every audio conference. It first publishes a loading state, then the database rows as a
 * success or any thrown error. Each state is published on the main dispatcher, so observers see
 * loading before the final result.
 */
package com.nordemex.elnezo.core.datamodel

import com.nordemex.elnezo.core.datamodel.conference.AudioConference

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

suspend fun DatabaseRepository.audioConferencesLookup(result: Ref.ObjectRef<MutableLiveData<Resource<*>>>) {
    try {
        withContext(Dispatchers.Main) {
            audioConferencesLoading(result)
        }
        val list = Ref.ObjectRef<List<AudioConference>>()
        // The query runs on the caller's dispatcher, not on Main.
        list.element = database.audioConferenceDao().getAllConferences()

        withContext(Dispatchers.Main) {
            audioConferencesSuccess(list, result)
        }
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) {
            audioConferencesError(e, result)
        }
    }
}
