/*
 * Maps one subscription reply, whose fields use upper-case names, onto an AudioConference when
 * retrieveData is called.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.nordemex.elnezo.core.datamodel.conference.AudioConference

data class AudioConferenceSubscriptionResponse(
    val ID: String,
    val DISPLAY_NAME: String,
    val EXTENSION_NUMBER: String,
    val USER_PIN: String,
    val ADMIN_PIN: String?,
    val MEMBER_COUNT: String?,
    val SERVICE_NUMBER: String,
    val EXTERNALIDENTIFIER: String,
    val ROLE: String?,
) : BaseApiResponse<AudioConference>(), DataRetriever<AudioConference> {
    override fun retrieveData(): AudioConference {
        // Fields pass by position in declaration order, so both lists must stay aligned;
        // ADMIN_PIN, MEMBER_COUNT and ROLE may pass on null.
        return AudioConference(ID, DISPLAY_NAME, EXTENSION_NUMBER, USER_PIN, ADMIN_PIN,  MEMBER_COUNT, SERVICE_NUMBER, EXTERNALIDENTIFIER, ROLE)
    }
}
