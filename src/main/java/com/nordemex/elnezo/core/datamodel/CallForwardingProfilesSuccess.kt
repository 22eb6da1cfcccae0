/*
 * Publishes the loaded call forwarding profiles as a success resource into the shared holder. It
 * must run on the main thread.
 */
package com.nordemex.elnezo.core.datamodel

import com.nordemex.elnezo.core.datamodel.callforward.Profile

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import androidx.lifecycle.MutableLiveData

internal fun callForwardingProfilesSuccess(
    list: Ref.ObjectRef<List<Profile>>,
    result: Ref.ObjectRef<MutableLiveData<Resource<*>>>
) {
    result.element.setValue(Resource.success(list.element))
}
