package com.nordemex.elnezo.core.datamodel.extension

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * Insert uses IGNORE and returns -1 when the uid already exists; update and delete match rows by
 * uid, so the instance passed must carry a stored uid.
 */
@Dao
interface PhoneExtensionDao {
    /**
     * Insert phone extension into the database
     *
     * @param phoneExtension phone extension
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertPhoneExtension(phoneExtension: PhoneExtension): Long

    /**
     * Update phone extension in the database
     *
     * @param phoneExtension phone extension
     */
    @Update
    fun updatePhoneExtension(phoneExtension: PhoneExtension)

    /**
     * Delete phone extension from the database
     *
     * @param phoneExtension phone extension
     */
    @Delete
    fun deletePhoneExtension(phoneExtension: PhoneExtension)

    /**
     * Get all extensions established with this user credentials
     */
    @Query("SELECT * FROM PhoneExtension WHERE userTokenId=:userinfo_id")
    fun getPhoneExtensionByUserInfoUid(userinfo_id: Long): List<PhoneExtension>
}
