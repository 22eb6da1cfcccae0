package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import androidx.lifecycle.MutableLiveData

/**
 * A throwable without a message yields the text "null" as the error message.
 */
internal fun publishPrivatePhonebookEntryError(result: MutableLiveData<Resource<PhonebookEntry?>>, e: Throwable) {
    result.setValue(Resource.error(e.message.toString(), null))
}
