/*
 * Room entity row for one phone extension, tied through userTokenId to the user credentials it
 * belongs to; the DAO looks rows up by that field.
 */
package com.nordemex.elnezo.core.datamodel.extension

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because uid is autoGenerate, passing 0 lets Room assign a new key on insert.
 */
@Entity
data class PhoneExtension(@PrimaryKey(autoGenerate = true) val uid: Long,
                          val isActive: Boolean = false,
                          val id: Int?,
                          val extensionId: String,
                          val inboundTrunkNumber: String?,
                          val extensionNumber: String,
                          val name: String,
                          val voicemailHash: String,
                          val customerId: Int,
                          val countryCode: String?,
                          val userTokenId: Long,
                          val trunksLineCount: Int?,
                          val inboundPhoneNumbers: List<String>?
)
