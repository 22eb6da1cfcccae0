/*
 * Reports a failed call record deletion by putting an error Resource, with the exception message
 * and no data, on the LiveData held in result.
 */
package com.nordemex.elnezo.core.datamodel

import com.nordemex.elnezo.core.network.response.CallRecordResponse

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import androidx.lifecycle.MutableLiveData

class CallRecordsDeletionFailure(
    private val result: Ref.ObjectRef<*>,
    private val e: Throwable
) {

    /**
     * If the throwable has no message, toString() gives the text "null", so the error string
     * itself is never null.
     */
    fun execute() {
        (result.element as MutableLiveData<Resource<CallRecordResponse>>).setValue(
            Resource.error(e.message.toString(), null)
        )
    }
}
