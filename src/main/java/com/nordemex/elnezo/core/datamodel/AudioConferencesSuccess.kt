/*
 * Publishes the loaded audio conference list as a success resource into the shared holder. It must
 * run on the main thread.
 */
package com.nordemex.elnezo.core.datamodel

import com.nordemex.elnezo.core.datamodel.conference.AudioConference

import app.di.network.Resource
import kotlin.jvm.internal.Ref
import androidx.lifecycle.MutableLiveData

internal fun audioConferencesSuccess(
    list: Ref.ObjectRef<List<AudioConference>>,
    result: Ref.ObjectRef<MutableLiveData<Resource<*>>>
) {
    result.element.setValue(Resource.success(list.element))
}
