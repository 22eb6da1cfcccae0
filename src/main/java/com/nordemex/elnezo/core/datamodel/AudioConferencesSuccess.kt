package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import u.o.p

internal fun audioConferencesSuccess(
    list: Ref.ObjectRef<List<AudioConferenceListEntry>>,
    result: Ref.ObjectRef<p<Resource<*>>>
) {
    // The list is sent as it is; an empty list is still a success.
    result.element.k(Resource.success(list.element))
}
