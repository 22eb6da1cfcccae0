/*
 * Reads all call-forwarding profiles from the local database and publishes them to the given
 * LiveData on the main thread, as a success resource or, on any failure, as an error.
 */
package com.nordemex.elnezo.core.datamodel

import com.nordemex.elnezo.core.datamodel.callforward.Profile

import app.di.network.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

internal suspend fun DatabaseRepository.loadCallForwardingProfiles(
    result: MutableLiveData<Resource<List<Profile>>>,
) {
    // Failures while publishing on the main thread also end up in the error path.
    kotlin.runCatching {
        val temp = database.callForwardingProfileDao().getAllProfiles()
        withContext(Dispatchers.Main) {
            result.setValue(Resource.success(temp))
        }
    }.onFailure { e ->
        withContext(Dispatchers.Main) {
            // A null exception message becomes the string "null".
            result.setValue(Resource.error(e.message.toString(), null))
        }
    }
}
