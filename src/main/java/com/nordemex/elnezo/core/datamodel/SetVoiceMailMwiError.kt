/*
 * Sets an error Resource carrying the exception's message, or "null" if it has none, on the result
 * LiveData.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import androidx.lifecycle.MutableLiveData

internal fun setVoiceMailMwiError(result: Ref.ObjectRef<Any?>, e: Throwable) {
    (result.element as MutableLiveData<Any?>).setValue(Resource.error(e.message.toString(), null))
}
