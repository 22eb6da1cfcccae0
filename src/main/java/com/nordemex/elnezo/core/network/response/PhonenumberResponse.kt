/*
 * Holds a call-forward destination that arrives under the JSON key "object", together with a
 * success flag and two ids.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.google.gson.annotations.SerializedName
import com.nordemex.elnezo.core.datamodel.callforward.Destination

data class PhonenumberResponse(
    val success: Boolean,
    val id: Int,
    @SerializedName("afd_id") val afdId: Int,
    @SerializedName("object") val destination: Destination
) : BaseApiResponse<PhonenumberResponse>(),
    DataRetriever<Destination> {

    /**
     * Returns only the nested Destination; success, id and afdId are not carried into the result.
     */
    override fun retrieveData(): Destination {
        return destination
    }

}
