/*
 * Loads every stored voicemail and hands the list, or any thrown error, to the LiveData in result.
 * The query runs on the caller's dispatcher, and only delivery moves to Main.
 */
package com.nordemex.elnezo.core.datamodel

import androidx.lifecycle.MutableLiveData
import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.voicemail.Voicemail
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DatabaseRepository.loadVoicemails(result: Ref.ObjectRef<Any?>) {

    try {
        // result holds the LiveData that receives the stored voicemails.
        val voicemails = database.voicemailDao().getAllVoicemails()

        // LiveData.setValue must run on the main thread, so both the success and the error paths
        // switch to Main.
        withContext(Dispatchers.Main) {
            voicemailsPublish(voicemails, result.element as MutableLiveData<Resource<MutableList<Voicemail>>>)
        }
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) { getVoicemailsError(result, e) }
    }
}
