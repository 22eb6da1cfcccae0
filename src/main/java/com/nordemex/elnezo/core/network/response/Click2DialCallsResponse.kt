/*
 * Holds the six text fields of a click-to-dial call reply, and retrieveData copies all of them, in
 * declaration order, into a Click2DialCalls model.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.nordemex.elnezo.core.datamodel.call.Click2DialCalls

/**
 * Represents a click to dial response.
 */
data class Click2DialCallsResponse(
           val uri: String,
           val `call-originate-uuid`: String,
           val uniqueid: String,
           val dialed_numberB: String,
           val dialed_numberA: String,
           val response: String
) : BaseApiResponse<Click2DialCalls>(), DataRetriever<Click2DialCalls> {

    override fun retrieveData(): Click2DialCalls{
        // Arguments are positional and all are Strings, so reordering fields here or in
        // Click2DialCalls still compiles but swaps the values.
        return Click2DialCalls(uri, `call-originate-uuid`, uniqueid, dialed_numberB, dialed_numberA, response)
    }
}
