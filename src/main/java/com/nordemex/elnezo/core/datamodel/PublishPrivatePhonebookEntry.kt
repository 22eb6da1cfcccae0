package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import androidx.lifecycle.MutableLiveData

/**
 * Publishes only the first entry; an empty list throws IndexOutOfBoundsException here.
 */
internal fun publishPrivatePhonebookEntry(result: MutableLiveData<Resource<PhonebookEntry?>>, temp: List<PhonebookEntry>) {
    result.setValue(Resource.success(temp[0]))
}
