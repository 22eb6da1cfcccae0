/*
 * Looks up private phonebook entries for a display number and reports the outcome through the
 * given LiveData as a success or error Resource. Each setValue is wrapped in a switch to the main
 * dispatcher.
 */
package com.nordemex.elnezo.core.datamodel

import com.nordemex.elnezo.core.datamodel.phonebook.PhonebookPrivate

import app.di.network.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

suspend fun DatabaseRepository.privatePhonebookEntryLookup(displayNumber: String, result: MutableLiveData<Resource<List<PhonebookPrivate>>>) {
    try {
        val entries = database.privatePhonebookDao().getPhonebookEntryByDisplayNumber(displayNumber)
        // An empty query result still counts as success and is posted as an empty list, not as an
        // error.
        if (entries.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                result.setValue(Resource.success(entries))
            }
        } else {
            withContext(Dispatchers.Main) {
                result.setValue(Resource.success(emptyList()))
            }
        }
    } catch (t: Throwable) {
        withContext(Dispatchers.Main) {
            result.setValue(Resource.error(t.message.toString(), null))
        }
    }
}
