/*
 * Room data-access interface for user_table rows. Insert returns the new row id, and update and
 * delete find their row by the primary key uid.
 */
package com.nordemex.elnezo.core.datamodel.userinfo.user

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/**
 * Represent a CRUD interface of user
 */
@Dao
interface UserDao {


    @Insert
    fun insertUser(user: UserEntity): Long

    @Update
    fun updateUser(user: UserEntity)


    /**
     * Returns every row linked to that userinfo_id, and an empty list when none matches.
     */
    @Query("SELECT * FROM user_table WHERE userinfo_id=:userinfo_id")
    fun getUserByUserTokenId(userinfo_id: Long): List<UserEntity>

    @Delete
    fun deleteUser(user: UserEntity)


}
