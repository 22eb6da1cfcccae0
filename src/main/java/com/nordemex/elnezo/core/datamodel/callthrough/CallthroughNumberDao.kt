/*
 * Inserts, reads and deletes CallthroughNumber rows, singly or all together. The uid arguments
 * arrive as strings and are compared with the generated numeric key.
 */
package com.nordemex.elnezo.core.datamodel.callthrough

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CallthroughNumberDao{
    /**
     * Returns the new row ids in the order of the input list. REPLACE overwrites any row whose uid
     * already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCallthroughNumbers(conferencesList: List<CallthroughNumber>): List<Long>
    @Query("DELETE FROM CallthroughNumber")
    fun deleteCallthroughNumbers()
    @Query("DELETE FROM CallthroughNumber WHERE uid = :uid")
    fun deleteCallthroughNumber(uid: String)
    /**
     * Column mcc_code holds the iso31662 property, so the by-Mcc calls match that field and not
     * the mcc field.
     */
    @Query("DELETE FROM CallthroughNumber WHERE mcc_code = :mcc")
    fun deleteCallthroughNumberByMcc(mcc: String)
    @Query("SELECT * FROM CallthroughNumber WHERE uid = :uid")
    fun getCallthroughNumber(uid: String): List<CallthroughNumber>
    @Query("SELECT * FROM CallthroughNumber")
    fun getCallthroughNumbers(): List<CallthroughNumber>
    @Query("SELECT * FROM CallthroughNumber WHERE mcc_code = :mcc")
    fun getCallthroughNumberByMcc(mcc: String): List<CallthroughNumber>
}
