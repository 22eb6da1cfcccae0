/*
 * Wraps a list of emergency numbers, and retrieveData hands the list back unchanged.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.nordemex.elnezo.core.datamodel.emergency.EmergencyNumberData

/**
 * Represents an emergency number response.
 */
data class EmergencyNumberResponse(
           val data: List<EmergencyNumberData>) : BaseApiResponse<List<EmergencyNumberData>>(), DataRetriever<List<EmergencyNumberData>> {

    override fun retrieveData(): List<EmergencyNumberData> {
        // An empty list in the reply comes back empty here.
        return data
    }

}
