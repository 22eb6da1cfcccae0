package com.nordemex.elnezo.core.datamodel.userinfo.user

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Represent the UserEntity model, generally used with database operation related to some account.
 */
@Entity(tableName = "user_table")
data class UserEntity(
    @PrimaryKey(autoGenerate = true) val uid: Long,
    @ColumnInfo(name = "username") val username: String,
    @ColumnInfo(name = "firstname") val firstname: String?,
    @ColumnInfo(name = "lastname") val lastname: String?,
    @ColumnInfo(name = "language") val language: String,
    @ColumnInfo(name = "userinfo_id") val userTokenId: Long
)
