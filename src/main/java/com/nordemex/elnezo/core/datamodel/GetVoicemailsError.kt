/*
 * Sets an error Resource on the result LiveData; a Throwable with no message yields the text
 * "null".
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import androidx.lifecycle.MutableLiveData

internal fun getVoicemailsError(result: Ref.ObjectRef<Any?>, e: Throwable) {
    (result.element as MutableLiveData<Any?>).setValue(Resource.error(e.message.toString(), null))
}
