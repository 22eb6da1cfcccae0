/*
 * Reports a failed audio conference detail lookup by setting an error resource, with no data, into
 * the shared result holder.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceData
import kotlin.jvm.internal.Ref
import androidx.lifecycle.MutableLiveData

internal fun audioConferenceServiceError(
    e: Throwable,
    result: Ref.ObjectRef<MutableLiveData<Resource<AudioConferenceData?>>>
) {
    // A null exception message becomes the text "null". setValue must run on the main thread, and
    // the lookup switches to Dispatchers.Main before calling this.
    result.element.setValue(Resource.error(e.message.toString(), null))
}
