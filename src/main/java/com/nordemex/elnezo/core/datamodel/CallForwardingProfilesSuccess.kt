package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import u.o.p

internal fun callForwardingProfilesSuccess(
    list: Ref.ObjectRef<List<CallForwardingProfile>>,
    result: Ref.ObjectRef<p<Resource<*>>>
) {
    // An empty profile list is still reported as success.
    result.element.k(Resource.success(list.element))
}
