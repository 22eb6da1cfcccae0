/*
 * Room DAO that bulk-loads, wipes and looks up private phonebook rows by display number.
 */
package com.nordemex.elnezo.core.datamodel.phonebook

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface PrivatePhonebookDao {
    /**
     * Uses the default abort strategy, so a duplicate id fails the batch; returns the new row ids.
     */
    @Insert
    fun insertPhonebookEntries(privatePhonebook: List<PhonebookPrivate>):List<Long>
    @Query("DELETE FROM phonebooks_private")
    fun deleteAllPhonebookEntries()
    @Query("SELECT * FROM phonebooks_private WHERE displayNumber = :displayNumber")
    fun getPhonebookEntryByDisplayNumber(displayNumber: String): List<PhonebookPrivate>
}
