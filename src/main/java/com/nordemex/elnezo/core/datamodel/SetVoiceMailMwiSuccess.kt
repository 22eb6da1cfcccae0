/*
 * Marks the result LiveData as a success with no data; callers run it on Main.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import androidx.lifecycle.MutableLiveData

internal fun setVoiceMailMwiSuccess(result: Ref.ObjectRef<Any?>) {
    (result.element as MutableLiveData<Any?>).setValue(Resource.success(null))
}
