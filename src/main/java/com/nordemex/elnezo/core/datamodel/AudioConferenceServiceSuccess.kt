/*
 * Publishes a loaded audio conference on a LiveData: execute reads both Ref holders, casts them to
 * their expected types and sets a success Resource wrapping the conference data.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceData
import kotlin.jvm.internal.Ref
import androidx.lifecycle.MutableLiveData

class AudioConferenceServiceSuccess(
    private val result: Ref.ObjectRef<*>,
    private val details: Ref.ObjectRef<*>
) {
    /**
     * Throws ClassCastException if result holds no MutableLiveData or details holds no
     * AudioConferenceData; it uses setValue, so it must run on the main thread.
     */
    fun execute() {
        (result.element as MutableLiveData<Resource<AudioConferenceData>>)
            .setValue(
                Resource.success(
                    details.element as AudioConferenceData
                )
            )
    }
}
