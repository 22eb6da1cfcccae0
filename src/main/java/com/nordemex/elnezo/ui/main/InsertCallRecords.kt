package com.nordemex.elnezo.ui.main

import app.di.network.Resource
import app.callforwarding.CallRecordsObserver

/**
 * Writes the records' data into the local database through the observer's activity repository.
 */
suspend fun insertCallRecords(observer: CallRecordsObserver, records: Resource) {
    observer.activity.dataRepository.databaseRepository.insertCallRecords(records.data)
}
