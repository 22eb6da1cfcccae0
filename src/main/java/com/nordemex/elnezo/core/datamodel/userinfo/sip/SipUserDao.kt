/*
 * Room generates this DAO's implementation; each insert replaces any row with the same uid, so
 * saving a session twice overwrites it.
 */
package com.nordemex.elnezo.core.datamodel.userinfo.sip

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SipUserDao {

    /**
     * Returns every row in no set order, not only the latest; an empty table gives an empty list.
     */
    @Query("SELECT * FROM user_sip_details")
    fun getLatestSipUser(): List<SipUser>

    @Query("SELECT * FROM user_sip_details WHERE sipUsername = :username")
    fun getUserByUsername(username: String): List<SipUser>

    /**
     * Returns one new row id per user passed in.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSession(vararg sipUser: SipUser): List<Long>

    @Delete
    fun delete(sipUser: SipUser)
}
