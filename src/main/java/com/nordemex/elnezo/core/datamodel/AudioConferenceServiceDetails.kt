/*
 * Reads the current value of data and sets it on the LiveData in result as Resource.success. A
 * null detail is still published as a success, and setValue must be called on the main thread.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceData
import kotlin.jvm.internal.Ref
import androidx.lifecycle.MutableLiveData

/**
 * Publishes the looked-up conference detail as a success; the counterpart of
 * audioConferenceServiceError.
 */
internal fun audioConferenceServiceDetails(
    data: Ref.ObjectRef<AudioConferenceData?>,
    result: Ref.ObjectRef<MutableLiveData<Resource<AudioConferenceData?>>>
) {
    result.element.setValue(Resource.success(data.element))
}
