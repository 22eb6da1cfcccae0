package com.nordemex.elnezo.core.datamodel.voicemail

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Represent the user voicemail model, basically coming from the backend
 * id - username - id of the voicemail;
 * callerIdNum - the last entry is the display number of the third party
 * callerIdName - the last entry is the display name of the third party
 * callerIdContext - number of the third party
 * last 3 parameter, still to clarify their meaning
 */
@Entity(tableName = "voicemail")
open class Voicemail(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "caller_id_num") val callerIdNum: String,
    @ColumnInfo(name = "caller_id_name") val callerIdName: String,
    @ColumnInfo(name = "caller_id_context") val callerIdContext: String,
    @ColumnInfo(name = "duration") val duration: Int,
    @ColumnInfo(name = "new_status") var newStatus: Boolean,
    @ColumnInfo(name = "mime_type") val mimeType: String?,
    @ColumnInfo(name = "created") val created: Long,
    @ColumnInfo(name = "size") val size: Long
) : Serializable
