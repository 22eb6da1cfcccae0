/*
 * Sets an error resource with no data into the call forwarding profile holder. A null message
 * becomes "null".
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import androidx.lifecycle.MutableLiveData

internal fun callForwardingProfilesError(
    e: Throwable,
    result: Ref.ObjectRef<MutableLiveData<Resource<*>>>
) {
    result.element.setValue(Resource.error(e.message.toString(), null))
}
