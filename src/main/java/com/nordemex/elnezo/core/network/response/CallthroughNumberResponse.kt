/*
 * Reads a call-through number response, with SerializedName mapping the iso_3166_2 and
 * phone_number keys onto camelCase properties.
 */
package com.nordemex.elnezo.core.network.response

import com.google.gson.annotations.SerializedName
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumber

import app.di.network.DataRetriever

data class CallthroughNumberResponse(
    val mcc: String,
    @SerializedName("iso_3166_2") val iso31662: String,
    @SerializedName("phone_number") val phoneNumber: String,
) : BaseApiResponse<CallthroughNumber>(), DataRetriever<CallthroughNumber> {
    /**
     * Passes the three response fields through and supplies a constant 0L as the fourth argument.
     */
    override fun retrieveData(): CallthroughNumber = CallthroughNumber(mcc, iso31662, phoneNumber, 0L)
}
