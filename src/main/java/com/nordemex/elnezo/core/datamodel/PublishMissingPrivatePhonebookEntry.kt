package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import androidx.lifecycle.MutableLiveData

/**
 * Absence is reported as success with null data, not as an error.
 */
internal fun publishMissingPrivatePhonebookEntry(result: MutableLiveData<Resource<PhonebookEntry?>>) {
    result.setValue(Resource.success(null))
}
