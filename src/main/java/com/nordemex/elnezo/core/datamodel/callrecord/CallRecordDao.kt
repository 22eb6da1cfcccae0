/*
 * Stores, reads and deletes CallRecord rows, picking them out by the timestamp text rather than by
 * an id.
 */
package com.nordemex.elnezo.core.datamodel.callrecord

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CallRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCallRecord(callRecords: List<CallRecord>): List<Long>

    @Query("DELETE FROM CallRecord")
    fun deleteAllCallRecords()

    @Query("DELETE FROM CallRecord WHERE timestamp = :timestamp")
    fun deleteCallRecordByTimestamp(timestamp: String)

    @Query("DELETE FROM CallRecord WHERE timestamp IN (:timestamp)")
    fun deleteCallRecordsByTimestamp(timestamp: List<String>)

    @Query("Select * FROM CallRecord WHERE timestamp = :timestamp")
    fun getCallRecord(timestamp: String): List<CallRecord>

    /**
     * LIMIT a, b skips a rows and then returns at most b rows, so newer is the offset and older is
     * the count. For example, newer 20 and older 10 give rows 21 to 30 of the newest-first list.
     * Rows whose referDisplayName is null also fail the != test and are left out.
     */
    @Query("SELECT * FROM CallRecord WHERE referDisplayName != 'outbound' ORDER BY timestamp DESC LIMIT :newer , :older ")
    fun getCallRecords(older: String, newer: String): List<CallRecord>
}
