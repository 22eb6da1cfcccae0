/*
 * Wraps a paged click-to-dial listing, and retrieveData returns only the item list, leaving out
 * the total, page size and offset.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.nordemex.elnezo.core.datamodel.call.Click2Dial

/**
 * Represents a click to dial response.
 */
data class Click2DialResponse(
           val total: String,
           val pagesize: String,
           val offset: Int,
           val data: List<Click2Dial>
) : BaseApiResponse<List<Click2Dial>>(), DataRetriever<List<Click2Dial>> {

    override fun retrieveData(): List<Click2Dial>{
        // Returns the held list itself, not a copy.
        return data
    }
}
