/*
 * Carries one voicemail entry from an API response and turns it into a Voicemail model through
 * retrieveData.
 */
package com.nordemex.elnezo.core.network.response

import com.nordemex.elnezo.core.datamodel.voicemail.Voicemail
import app.di.network.DataRetriever

data class VoicemailResponse (
    val id: String,
    val caller_id_num: String,
    val caller_id_name: String,
    val caller_id_context: String,
    val duration: Int,
    val new: Boolean,
    val mime_type : String?,
    val created: Long,
    val size: Long
) : BaseApiResponse<Voicemail>(), DataRetriever<Voicemail> {

    /**
     * The fields are passed by position, so this order must match the order of the Voicemail
     * constructor's parameters.
     */
    override fun retrieveData() = Voicemail(id, caller_id_num, caller_id_name, caller_id_context, duration, new, mime_type, created, size)
}
