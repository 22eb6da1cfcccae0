/*
 * Builds a message waiting indicator from two voicemail queries and posts it to the LiveData as a
 * success Resource. If anything fails, it posts an error Resource with a null payload instead.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.mwi.MessageWaitingIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

suspend fun DatabaseRepository.voiceMailMwiLookup(result: MutableLiveData<Resource<MessageWaitingIndicator>>) {
    try {
        val indicator = withContext(Dispatchers.IO) {
            // The query for new status true is passed first and false second, so swapping them
            // would swap what the indicator receives.
            MessageWaitingIndicator(
                database.voicemailDao().getVoicemailWithNewStatus(true),
                database.voicemailDao().getVoicemailWithNewStatus(false)
            )
        }
        withContext(Dispatchers.Main) {
            // Both voicemail queries run on the IO dispatcher; only the result is posted
            // on the main thread.
            result.setValue(
                Resource.success(
                    indicator
                )
            )
        }
    } catch (t: Throwable) {
        withContext(Dispatchers.Main) {
            // Failures from either query or from the post itself end up here.
            result.setValue(Resource.error(t.message.toString(), null))
        }
    }
}
