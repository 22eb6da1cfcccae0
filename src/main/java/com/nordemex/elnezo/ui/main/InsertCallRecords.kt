/*
 * Writes a Resource's data, cast to a call record list, into the database of the observer's
 * activity.
 */
package com.nordemex.elnezo.ui.main

import app.di.network.Resource
import app.callforwarding.CallRecordsObserver
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord

suspend fun insertCallRecords(observer: CallRecordsObserver, records: Resource<*>) {
    observer.activity.dataRepository.database.insertCallRecords(records.data as List<CallRecord>)
}
