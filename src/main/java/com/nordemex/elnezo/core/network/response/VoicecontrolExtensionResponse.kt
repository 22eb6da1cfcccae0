/*
 * Maps a voice-control extension status record, whose fields keep raw JSON names such as exten and
 * statusdesc, onto a VoicecontrolExtension one field at a time.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension

data class VoicecontrolExtensionResponse(
    val status: Int,
    val customer: String?,
    val name: String?,
    val timestamp: String?,
    val exten: String,
    val statusdesc: String
) : BaseApiResponse<VoicecontrolExtension>(), DataRetriever<VoicecontrolExtension> {

    /**
     * customer, name and timestamp are nullable and copied as they are, while status, exten and
     * statusdesc are declared non-null here.
     */
    override fun retrieveData(): VoicecontrolExtension =
        VoicecontrolExtension(
            status = status,
            customer = customer,
            name = name,
            timestamp = timestamp,
            exten = exten,
            statusdesc = statusdesc
        )
}
