/*
 * Reads one audio conference's details from the database by service ID and copies them into an
 * AudioConferenceData. It then passes either that data or any thrown error to a main-thread
 * helper, which publishes it to the shared result holder.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

suspend fun DatabaseRepository.audioConferenceServiceLookup(
    serviceId: Int,
    result: Ref.ObjectRef<MutableLiveData<Resource<AudioConferenceData?>>>
) {
    try {
        // Only the first matching row is used. An empty result makes first() throw, and the catch
        // below reports that as an error.
        val list = database.audioConferenceDetailDao().getConferenceDetails(serviceId).first()
        val conference = list.let {
            AudioConferenceData(
                it.displayName,
                it.extensionNumber,
                it.adminPIN,
                it.userPIN,
                it.externalPhoneNumbers
            )
        }
        val data = Ref.ObjectRef<AudioConferenceData?>()
        data.element = conference
        withContext(Dispatchers.Main) {
            audioConferenceServiceDetails(data, result)
        }
    } catch (e: Throwable) {
        // Errors from the query or from the details helper both end up here.
        withContext(Dispatchers.Main) {
            audioConferenceServiceError(e, result)
        }
    }
}
