/*
 * Holds a session lookup result made of an optional exact session match and an optional list of
 * active sessions.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.nordemex.elnezo.core.datamodel.userinfo.session.AvailableSession
import com.nordemex.elnezo.core.datamodel.userinfo.session.ExactSession
import com.nordemex.elnezo.core.datamodel.userinfo.session.SessionInformation

data class SessionInformationResponse(
    val exactMatch: ExactSession?,
    val activeSessions: List<AvailableSession>?
): BaseApiResponse<SessionInformation>(), DataRetriever<SessionInformation> {
    /**
     * Either value may be null; both reach SessionInformation as they are, so a missing list does
     * not become an empty one.
     */
    override fun retrieveData(): SessionInformation {
        return SessionInformation(exactMatch, activeSessions)
    }

}
