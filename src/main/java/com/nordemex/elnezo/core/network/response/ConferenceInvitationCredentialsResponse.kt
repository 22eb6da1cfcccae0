/*
 * Carries a conference invitation reply, with Gson filling linkId from the JSON key link_id.
 * retrieveData repackages all six fields, in declaration order, into a
 * ConferenceInvitationAccessData.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.google.gson.annotations.SerializedName
import com.nordemex.elnezo.core.datamodel.conference.ConferenceInvitationAccessData
import com.nordemex.elnezo.core.datamodel.conference.ConferenceInvitationMemberData

/**
 * Represents a conference invitation credentials response.
 */
data class ConferenceInvitationCredentialsResponse(
           val name: String,
           val uuid: String?,
           val description: String,
           val code: String,
           @SerializedName("link_id")
           val linkId: String,
           val member: ConferenceInvitationMemberData
) : BaseApiResponse<ConferenceInvitationAccessData>(), DataRetriever<ConferenceInvitationAccessData> {

    override fun retrieveData(): ConferenceInvitationAccessData {
        // uuid stays nullable through this mapping, so users of the access data must handle a
        // missing id. member is passed on as the same object.
        return ConferenceInvitationAccessData(name, uuid, description, code, linkId, member)
    }
}
