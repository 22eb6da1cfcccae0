/*
 * Gson-mapped invitation access record: the JSON key link_id fills linkId, uuid may be null, and
 * member holds nested tokens.
 */
package com.nordemex.elnezo.core.datamodel.conference

import com.google.gson.annotations.SerializedName

data class ConferenceInvitationAccessData(
    val name: String,
    val uuid: String?,
    val description: String,
    val code: String,
    @SerializedName("link_id") val linkId: String,
    val member: ConferenceInvitationMemberData
)
