package com.nordemex.elnezo.core.datamodel.emergency

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Inserts use IGNORE, so a row whose id already exists is skipped and its returned row id is -1;
 * delete first to replace the set.
 */
@Dao
interface EmergencyNumberDao {
    /**
     *Method to delete all emergency numbers
     */
    @Query("DELETE FROM EmergencyNumber")
    fun deleteEmergencyNumbers()

    /**
     *Method to insert emergency numbers to database
     * @param emergencyNumbers Emergency numbers to be saved
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertEmergencyNumber(emergencyNumbers: List<EmergencyNumber>): List<Long>

    /**
     * Get emergency numbers from database
     * @param countryCode country code to filter the numbers
     */
    @Query("SELECT * FROM EmergencyNumber where countryCode=:countryCode")
    fun getEmergencyNumbersFromCountry(countryCode: String): List<EmergencyNumber>

    /**
     * The "in" list is bound from one String, so it matches exactly one number, not a comma
     * separated list; an empty result means no match for that country.
     */
    @Query("SELECT * FROM EmergencyNumber where emergencyNumber in (:emergencyNumber) and countryCode=:countryCode")
    fun getEmergencyNumberByCountry(emergencyNumber: String, countryCode: String): List<EmergencyNumber>
}
