/*
 * Room DAO to read, insert or update stored user tokens.
 */
package com.nordemex.elnezo.core.datamodel.userinfo

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface UserTokenDao {

    @Query("SELECT * FROM user_token WHERE sipUsername = :userName")
    fun getUserInfo(userName: String): List<UserToken>

    /**
     * Returns -1 and changes nothing when that uid already exists; updateUserInfo rewrites a row
     * by uid.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertUserInfoDao(userToken: UserToken): Long

    @Update
    fun updateUserInfo(userToken: UserToken)
}
