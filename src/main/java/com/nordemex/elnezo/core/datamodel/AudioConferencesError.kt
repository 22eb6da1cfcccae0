package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import u.o.p

/**
 * A null exception message becomes the text "null".
 */
internal fun audioConferencesError(
    e: Throwable,
    result: Ref.ObjectRef<p<Resource<*>>>
) {
    result.element.k(Resource.error(e.message.toString(), null))
}
