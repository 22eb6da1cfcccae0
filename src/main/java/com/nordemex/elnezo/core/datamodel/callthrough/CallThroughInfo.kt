/*
 * Room row that ties a phone number to a userTokenId. The caller supplies uid, since it is not
 * generated.
 */
package com.nordemex.elnezo.core.datamodel.callthrough

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CallThroughInfo(
         @PrimaryKey val uid: Int,
         @ColumnInfo val phoneNumber: String,
         val userTokenId: Long
)
