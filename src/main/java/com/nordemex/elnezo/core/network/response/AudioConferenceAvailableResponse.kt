/*
 * Carries a list of available audio conference records and hands it back through retrieveData.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceAvailableData

data class AudioConferenceAvailableResponse(
    val data: List<AudioConferenceAvailableData>
) : BaseApiResponse<List<AudioConferenceAvailableData>>(), DataRetriever<List<AudioConferenceAvailableData>> {
    override fun retrieveData(): List<AudioConferenceAvailableData> {
        // Returns the same list object held in data, not a copy.
        return data
    }
}
