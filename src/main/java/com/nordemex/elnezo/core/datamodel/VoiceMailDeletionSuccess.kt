/*
 * Reports a finished voicemail deletion by putting a success Resource with null data on the
 * LiveData held in result.
 */
package com.nordemex.elnezo.core.datamodel

import com.nordemex.elnezo.core.network.response.VoicemailResponse

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import androidx.lifecycle.MutableLiveData

class VoiceMailDeletionSuccess(
    private val result: Ref.ObjectRef<*>
) {

    /**
     * VoiceMailDeletion calls this inside Dispatchers.Main, which setValue requires.
     */
    fun execute() {
        (result.element as MutableLiveData<Resource<VoicemailResponse>>).setValue(
            Resource.success(null)
        )
    }
}
