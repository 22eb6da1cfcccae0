/*
 * Room DAO for conference_detail that reads one service number's rows sorted by extension, bulk
 * inserts with replace on conflict, and deletes rows by number or all at once.
 */
package com.nordemex.elnezo.core.datamodel.conference

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AudioConferenceDetailDao {
	/**
	 * IS compares with null-safe equality; the service number is an Int here but a String in the
	 * delete query.
	 */
	@Query("SELECT * FROM conference_detail WHERE service_number IS (:serviceNumber) ORDER BY extension")
	fun getConferenceDetails(serviceNumber: Int): List<AudioConferenceDetail>

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertConferences(conferencesList: List<AudioConferenceDetail>): List<Long>

	@Query("DELETE FROM conference_detail WHERE service_number = :serviceNumber")
	fun deleteConferenceDetail(serviceNumber: String)

	@Query("DELETE FROM conference_detail")
	fun deleteAllConferenceDetails()
}
