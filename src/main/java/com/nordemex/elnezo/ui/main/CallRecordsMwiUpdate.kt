/*
 * Stores the call records held by a resource in the activity's database, and returns without
 * writing anything when the resource carries no data.
 */
package com.nordemex.elnezo.ui.main

import app.di.network.Resource
import app.callforwarding.MissedCallRecordsObserver
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
suspend fun MissedCallRecordsObserver<*>.updateCallRecordsMwi(callRecords: Resource<List<CallRecord>>) {
    activity.dataRepository.database.insertCallRecords(callRecords.data ?: return)
}
