package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import u.o.p

/**
 * Success sends a null payload with no data.
 */
internal fun setVoiceMailMwiSuccess(result: Ref.ObjectRef<Any?>) {
    (result.element as p<Any?>).k(Resource.success(null))
}
