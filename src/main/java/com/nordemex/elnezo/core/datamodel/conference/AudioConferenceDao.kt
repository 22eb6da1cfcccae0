/*
 * Room DAO for conference_data that reads rows sorted by extension, inserts lists that replace
 * rows with the same uid, and deletes rows by service number or all at once.
 */
package com.nordemex.elnezo.core.datamodel.conference

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AudioConferenceDao {
	/**
	 * A single String is bound inside IN, so this works as an equality match on one service
	 * number.
	 */
	@Query("SELECT * FROM conference_data WHERE service_number IN (:serviceNumber) ORDER BY extension")
	fun getConferenceByServiceNumber(serviceNumber: String): List<AudioConference>

	@Query("SELECT * FROM conference_data ORDER BY extension")
	fun getAllConferences(): List<AudioConference>

	/**
	 * Returns the row ids of the inserted rows in input order.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertConferences(conferencesList: List<AudioConference>): List<Long>

	@Query("DELETE FROM conference_data WHERE service_number = :serviceNumber")
	fun deleteConference(serviceNumber: String)

	@Query("DELETE FROM conference_data")
	fun deleteAllConferences()
}
