/*
 * Looks up, stores and removes CallThroughInfo rows. The lookup compares its uid argument with
 * userTokenId, not with the uid primary key.
 */
package com.nordemex.elnezo.core.datamodel.callthrough

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CallThroughInfoDao{
    @Query("SELECT * FROM CallThroughInfo WHERE userTokenId = :uid")
    fun getCallthroughNumberByUserInfoUid(uid: Long):List<CallThroughInfo>

    /**
     * REPLACE overwrites any stored row that has the same uid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCallthroughNumber(vararg callThroughInfo: CallThroughInfo)
    @Delete
    fun delete(callThroughInfo: CallThroughInfo)
}
