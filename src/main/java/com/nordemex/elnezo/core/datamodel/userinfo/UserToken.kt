/*
 * Room entity storing a SIP user's voice token, looked up by sipUsername; uid is generated when 0.
 */
package com.nordemex.elnezo.core.datamodel.userinfo

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_token")
data class UserToken (
        @PrimaryKey(autoGenerate = true)
        val uid: Long,
        val sipUsername: String,
        val sipUserId: Long,
        val voiceToken: String
)
