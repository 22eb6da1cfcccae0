/*
 * Holds the fields of one audio conference service reply and packs them into an
 * AudioConferenceData when retrieveData is called.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceData

data class AudioConferenceServiceResponse(
    val displayName: String,
    val extensionNumber: String,
    val adminPIN: String?,
    val userPIN: String,
    val externalPhoneNumbers: List<String>
) : BaseApiResponse<AudioConferenceData>(), DataRetriever<AudioConferenceData> {
    override fun retrieveData(): AudioConferenceData {
        // Arguments go by position, so their order must match the AudioConferenceData constructor;
        // adminPIN may be null.
        return AudioConferenceData(displayName, extensionNumber, adminPIN, userPIN, externalPhoneNumbers)
    }
}
