/*
 * Keeps the call record list settings (search text, date range, sort order, page size, filter
 * type) and three lists of items, and saves call records through the injected repository.
 */
package com.nordemex.elnezo.ui.main.history.callrecord

import app.datasource.ElnezoRepository
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import com.nordemex.elnezo.ui.main.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

class CallRecordsViewModel @Inject constructor(
    val dataRepository: ElnezoRepository
) : BaseViewModel() {

    var searchQuery = ""
    var dateFrom = ""
    var dateTo = ""
    var sortOrder = ""
    var pageSize = 100

    val items = ArrayList<CallRecordItem>()
    val pendingItems = ArrayList<CallRecordItem>()
    val selectedItems = ArrayList<CallRecordItem>()

    var filterType = "all"

    fun insertCallRecords(list: List<CallRecord>) {
        // launch returns at once, so the records may not be stored yet when insertCallRecords
        // returns.
        scope.launch {
            dataRepository.database.insertCallRecords(list)
        }
    }
}
