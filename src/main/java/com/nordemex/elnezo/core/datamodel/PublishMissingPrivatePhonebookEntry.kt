/*
 * Publishes a success Resource with null data; setValue requires the caller to be on the main
 * thread.
 */
package com.nordemex.elnezo.core.datamodel

import com.nordemex.elnezo.core.datamodel.phonebook.PhonebookPrivate

import app.di.network.Resource
import androidx.lifecycle.MutableLiveData

internal fun publishMissingPrivatePhonebookEntry(result: MutableLiveData<Resource<PhonebookPrivate?>>) {
    result.setValue(Resource.success(null))
}
