/*
 * Publishes the first element of temp as a success Resource; temp must be non-empty, and the call
 * must run on the main thread.
 */
package com.nordemex.elnezo.core.datamodel

import com.nordemex.elnezo.core.datamodel.phonebook.PhonebookPrivate

import app.di.network.Resource
import androidx.lifecycle.MutableLiveData

internal fun publishPrivatePhonebookEntry(result: MutableLiveData<Resource<PhonebookPrivate?>>, temp: List<PhonebookPrivate>) {
    result.setValue(Resource.success(temp[0]))
}
