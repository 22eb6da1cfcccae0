/*
 * Marks the conference list holder as loading, with no data yet.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import androidx.lifecycle.MutableLiveData

internal fun audioConferencesLoading(result: Ref.ObjectRef<MutableLiveData<Resource<*>>>) {
    // postValue may be called from any thread, unlike the setValue used by the success and error
    // helpers.
    result.element.postValue(Resource.loading(null))
}
