package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import u.o.p

/**
 * Uses l rather than k, unlike the success and error paths.
 */
internal fun audioConferencesLoading(result: Ref.ObjectRef<p<Resource<*>>>) {
    result.element.l(Resource.loading(null))
}
