/*
 * Maps one call-history entry, read from JSON by Gson, to the CallRecord model through
 * retrieveData. Most property names mirror the snake_case JSON keys. remoteE164 is the exception:
 * its key is set by the SerializedName annotation. The direction and status strings are reduced to
 * two-value enums, and most other fields are copied across unchanged.
 */
package com.nordemex.elnezo.core.network.response

import com.google.gson.annotations.SerializedName
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import com.nordemex.elnezo.core.datamodel.callrecord.CallStatus
import com.nordemex.elnezo.core.datamodel.callrecord.DirectionType

import app.di.network.DataRetriever

data class CallRecordResponse(
    val direction: String?,
    val duration: String?,
    val refer: String?,
    val refer_display_name: String?,
    val remote: String?,
    @SerializedName("remote_e164")
    val remoteE164: String?,
    val remote_display_name: String?,
    val source: String?,
    val status: String?,
    val timestamp: String?,
    val uuid: String,
    val local: String?,
    val local_display_name: String?,
    val local_discriminator: String?,
) : BaseApiResponse<CallRecord>(), DataRetriever<CallRecord> {

    override fun retrieveData(): CallRecord {
        // Only the exact string "OUT" gives DirectionType.OUT. A null, lowercase "out" or any
        // other value falls to IN.
        val type = when (direction) {
            "OUT" -> DirectionType.OUT
            else -> DirectionType.IN
        }

        // Only "ANSWER" counts as ACCEPTED. Null or any other value, for example "BUSY", becomes
        // MISSED.
        val callStatus = when (status) {
            "ANSWER" -> CallStatus.ACCEPTED
            else -> CallStatus.MISSED
        }

        // The timestamp is the only field given a default: a null timestamp becomes an empty
        // string. The other nullable fields pass through as null.
        return CallRecord(
            direction = type,
            duration = duration,
            refer = refer,
            referDisplayName = refer_display_name,
            remote = remote,
            remoteE164 = remoteE164,
            remoteDisplayName = remote_display_name,
            source = source,
            status = callStatus,
            timestamp = timestamp.orEmpty(),
            uuid = uuid,
            local = local,
            localDisplayName = local_display_name,
            localDiscriminator = local_discriminator
        )
    }
}
