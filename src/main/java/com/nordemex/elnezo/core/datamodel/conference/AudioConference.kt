/*
 * Room entity for one row of the conference_data table, keyed by uid and Serializable.
 */
package com.nordemex.elnezo.core.datamodel.conference

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Column names such as extension and external_id differ from the property names, so queries must
 * use the column names.
 */
@Entity(tableName = "conference_data")
class AudioConference(
	@PrimaryKey @ColumnInfo(name = "uid") val uid: String,
	@ColumnInfo(name = "display_name") val displayName: String,
	@ColumnInfo(name = "extension") val extensionNumber: String,
	@ColumnInfo(name = "user_pin") val userPin: String,
	@ColumnInfo(name = "admin_pin") val adminPin: String?,
	@ColumnInfo(name = "member_count") var memberCount: String?,
	@ColumnInfo(name = "service_number") val serviceNumber: String,
	@ColumnInfo(name = "external_id") val externalIdentifier: String,
	@ColumnInfo(name = "role") val role: String?
) : Serializable {
	override fun toString(): String {
		return "AudioConference(uid='$uid', displayName='$displayName', extensionNumber='$extensionNumber', userPin='$userPin', adminPin=$adminPin, memberCount=$memberCount, serviceNumber='$serviceNumber', externalIdentifier='$externalIdentifier', role=$role)"
	}
	/**
	 * Joins the external identifier and the service number, left-padded with zeros to four
	 * characters; for "ABC" and "42" this gives "ABC-0042", while numbers of four or more
	 * characters stay unchanged.
	 */
	fun getName(): String {
		return externalIdentifier+"-"+serviceNumber.padStart(4, '0')
	}
}
