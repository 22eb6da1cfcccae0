package com.nordemex.elnezo.ui.main

import app.callforwarding.PrivatePhonebookObserver
import app.di.network.Resource

class UpdatePrivatePhonebookTask(
    private val observer: PrivatePhonebookObserver,
    private val result: Resource
) {
    suspend fun run() {
        // The old phonebook is cleared before the cast below, so a bad result leaves it empty.
        observer.dataHelper.dataRepository.dao.deletePrivatePhonebook()
        val data = result.getData() as List<PrivatePhonebookEntry>
        observer.dataHelper.dataRepository.dao.insertPrivatePhonebook(data)
    }
}
