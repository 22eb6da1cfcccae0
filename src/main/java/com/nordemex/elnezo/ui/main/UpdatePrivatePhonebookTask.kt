/*
 * Overwrites the stored private phonebook with the entries in a network result.
 */
package com.nordemex.elnezo.ui.main

import app.callforwarding.PrivatePhonebookObserver
import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.phonebook.PhonebookPrivate

class UpdatePrivatePhonebookTask(
    private val observer: PrivatePhonebookObserver,
    private val result: Resource<*>
) {
    suspend fun run() {
        // All existing entries go first, so the table afterwards holds only the received list.
        observer.dataHelper.dataRepository.database.deletePrivatePhonebook()
        val data = result.data as List<PhonebookPrivate>
        observer.dataHelper.dataRepository.database.insertPrivatePhonebook(data)
    }
}
