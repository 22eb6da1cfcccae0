/*
 * Room access to the voicemail table: bulk insert, read all rows, set one row's new_status by id,
 * delete one row or all rows, and count rows by status.
 */
package com.nordemex.elnezo.core.datamodel.voicemail

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Represent a CRUD interface for the voicemail item.
 */
@Dao
interface VoicemailDao {
    /**
     * With IGNORE, a voicemail whose id is already stored is skipped and its saved new_status is
     * kept; the result holds -1 for each skipped row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertVoicemail(voiceMailList: List<Voicemail>): List<Long>

    @Query("SELECT * FROM voicemail")
    fun getAllVoicemails(): List<Voicemail>

    @Query("UPDATE voicemail SET new_status=:newStatus WHERE id=:id")
    fun setVoiceMailMwi(id: String, newStatus: Boolean)

    @Query("DELETE FROM voicemail WHERE id=:id")
    fun deleteVoicemailById(id: String)

    @Query("DELETE FROM voicemail")
    fun deleteAllVoicemails()

    /**
     * Counts rows whose new_status equals the argument; for example, passing true counts rows
     * still flagged new.
     */
    @Query("SELECT COUNT(id) FROM voicemail WHERE new_status=:newStatus")
    fun getVoicemailWithNewStatus(newStatus: Boolean): Int
}
