/*
 * Writes one voicemail's MWI flag, then on the main thread marks result as success, or as error if
 * anything throws.
 */
package com.nordemex.elnezo.core.datamodel

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DatabaseRepository.setVoiceMailMwiLoad(id: String, new: Boolean, result: Ref.ObjectRef<Any?>) {
    try {
        database.voicemailDao().setVoiceMailMwi(id, new)
        withContext(Dispatchers.Main) { setVoiceMailMwiSuccess(result) }
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) { setVoiceMailMwiError(result, e) }
    }
}
