/*
 * Room entity holding one private phonebook contact per row, keyed by a caller-supplied id.
 */
package com.nordemex.elnezo.core.datamodel.phonebook

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "phonebooks_private", indices = [Index(value = ["id","discriminator"], unique = true)])
class PhonebookPrivate (
        @PrimaryKey
        val id: Long,
        val discriminator: String,
        val displayName: String?,
        val displayNumber: String?,
        val extensionNumber: String?

) : Serializable
