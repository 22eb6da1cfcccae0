/*
 * Carries one page of subscriptions plus paging counts, and converts each entry into an
 * AudioConference when retrieveData is called.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.nordemex.elnezo.core.datamodel.conference.AudioConference

data class AudioConferenceSubscriptionsResponse(
    val total: Int,
    val pagesize: Int,
    val offset: Int,
    val data: List<AudioConferenceSubscriptionsHelper>
) : BaseApiResponse<List<AudioConference>>(), DataRetriever<List<AudioConference>> {
    override fun retrieveData(): List<AudioConference> {
        val allSubs = mutableListOf<AudioConference>()
        // Entries keep their received order, and empty data yields an empty list; the paging
        // counts are not passed on.
        data.forEach {
            allSubs.add(AudioConference(it.ID, it.DISPLAY_NAME, it.EXTENSION_NUMBER, it.USER_PIN, it.ADMIN_PIN,  it.MEMBER_COUNT, it.SERVICE_NUMBER, it.EXTERNALIDENTIFIER, it.ROLE))
        }

        return allSubs
    }
}
