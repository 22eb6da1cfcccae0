/*
 * Publishes the throwable's message as an error Resource with null data; a missing message becomes
 * "null", and the caller must be on the main thread.
 */
package com.nordemex.elnezo.core.datamodel

import com.nordemex.elnezo.core.datamodel.phonebook.PhonebookPrivate

import app.di.network.Resource
import androidx.lifecycle.MutableLiveData

internal fun publishPrivatePhonebookEntryError(result: MutableLiveData<Resource<PhonebookPrivate?>>, e: Throwable) {
    result.setValue(Resource.error(e.message.toString(), null))
}
