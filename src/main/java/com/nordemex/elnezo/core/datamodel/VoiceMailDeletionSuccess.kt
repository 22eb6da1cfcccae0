package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import u.o.p

class VoiceMailDeletionSuccess(
    private val result: Ref.ObjectRef<*>
) {

    /**
     * Success carries null data; callers must not expect the deleted voicemail.
     */
    fun execute() {
        (result.element as p<Resource<VoicemailResponse>>).k(
            Resource.success(null)
        )
    }
}
