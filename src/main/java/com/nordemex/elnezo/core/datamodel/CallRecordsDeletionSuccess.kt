/*
 * Reports a finished call record deletion by putting a success Resource with null data on the
 * LiveData held in result.
 */
package com.nordemex.elnezo.core.datamodel

import com.nordemex.elnezo.core.network.response.CallRecordResponse

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import androidx.lifecycle.MutableLiveData

class CallRecordsDeletionSuccess(
    private val result: Ref.ObjectRef<*>
) {

    /**
     * CallRecordsDeletion calls this inside Dispatchers.Main, which setValue requires.
     */
    fun execute() {
        (result.element as MutableLiveData<Resource<CallRecordResponse>>).setValue(
            Resource.success(null)
        )
    }
}
