/*
 * Posts an already loaded voicemail list synchronously as a copied ArrayList, so callers must
 * already be on the main thread.
 */
package com.nordemex.elnezo.core.datamodel

import com.nordemex.elnezo.core.datamodel.voicemail.Voicemail

import app.di.network.Resource
import androidx.lifecycle.MutableLiveData

fun DatabaseRepository.voicemailsPublish(list: List<Voicemail>, result: MutableLiveData<Resource<MutableList<Voicemail>>>) {
    result.setValue(Resource.success(ArrayList(list)))
}
