package com.nordemex.elnezo.core.datamodel

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the query on the caller's dispatcher and switches to the main thread only to deliver the
 * outcome.
 */
internal suspend fun DatabaseRepository.loadVoicemails(result: Ref.ObjectRef<Any?>) {

    try {
        // The voicemail list overwrites whatever result held before publishVoicemails reads it.
        result.element = database.voicemailDao().getAllVoicemails()

        withContext(Dispatchers.Main) {
            publishVoicemails(result)
        }
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) { getVoicemailsError(result, e) }
    }
}
