/*
 * Reports a failed voicemail deletion by putting an error Resource with the exception message and
 * null data on the LiveData held in result.
 */
package com.nordemex.elnezo.core.datamodel

import com.nordemex.elnezo.core.network.response.VoicemailResponse

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import androidx.lifecycle.MutableLiveData

class VoiceMailDeletionFailure(
    private val result: Ref.ObjectRef<*>,
    private val e: Throwable
) {

    /**
     * A throwable without a message produces the string "null" as the error text.
     */
    fun execute() {
        (result.element as MutableLiveData<Resource<VoicemailResponse>>).setValue(
            Resource.error(e.message.toString(), null)
        )
    }
}
