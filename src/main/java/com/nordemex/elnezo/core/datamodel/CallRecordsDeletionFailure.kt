package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import u.o.p

class CallRecordsDeletionFailure(
    private val result: Ref.ObjectRef<*>,
    private val e: Throwable
) {

    /**
     * A null exception message becomes the text "null", never an empty message.
     */
    fun execute() {
        (result.element as p<Resource<CallRecordResponse>>).k(
            Resource.error(e.message.toString(), null)
        )
    }
}
