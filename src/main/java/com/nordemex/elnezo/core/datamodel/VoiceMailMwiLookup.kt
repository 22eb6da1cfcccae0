package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.mwi.MessageWaitingIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

/**
 * Reports counts or lists for new (true) and old (false) voicemails as one indicator.
 */
suspend fun DatabaseRepository.voiceMailMwiLookup(result: MutableLiveData<Resource<MessageWaitingIndicator>>) {
    try {
        withContext(Dispatchers.Main) {
            // Both voicemail queries run inside the main-dispatcher block, so the database reads
            // happen on the main thread.
            result.setValue(
                Resource.success(
                    MessageWaitingIndicator(
                        database.voicemailDao().getVoicemailWithNewStatus(true),
                        database.voicemailDao().getVoicemailWithNewStatus(false)
                    )
                )
            )
        }
    } catch (t: Throwable) {
        withContext(Dispatchers.Main) {
            result.setValue(Resource.error(t.message.toString(), null))
        }
    }
}
