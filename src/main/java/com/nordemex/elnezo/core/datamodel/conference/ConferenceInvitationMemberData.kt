/*
 * Gson fills this member record from the sip_token object and the api_token string, which may be
 * null.
 */
package com.nordemex.elnezo.core.datamodel.conference

import com.google.gson.annotations.SerializedName

data class ConferenceInvitationMemberData(
    @SerializedName("sip_token") val sipToken: ConferenceInvitationSipTokenData,
    @SerializedName("api_token") val apiToken: String?
)
