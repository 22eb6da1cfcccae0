/*
 * Defines a Room table row that links a named module to one row of the UserToken table.
 */
package com.nordemex.elnezo.core.datamodel.userinfo.module

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.nordemex.elnezo.core.datamodel.userinfo.UserToken

/**
 * Each userTokenId must match an existing uid in UserToken; indexing it keeps foreign-key checks
 * from scanning the whole Module table.
 */
@Entity(
        foreignKeys = [
            ForeignKey(entity = UserToken::class,
                    parentColumns = arrayOf("uid"),
                    childColumns = arrayOf("userTokenId"))])
data class Module(
        @PrimaryKey(autoGenerate = true)
        val id: Long,
        val moduleName: String,
        @ColumnInfo(index = true)
        val userTokenId: Long

)
