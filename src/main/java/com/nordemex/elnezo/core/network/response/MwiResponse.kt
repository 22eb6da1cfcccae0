/*
 * Converts a message waiting reply into a MessageWaitingIndicator, passing the new and old counts
 * by position, in that order.
 */
package com.nordemex.elnezo.core.network.response

import com.nordemex.elnezo.core.datamodel.mwi.MessageWaitingIndicator
import app.di.network.DataRetriever

data class MwiResponse(
        val new: Int,
        val old: Int
) : BaseApiResponse<MessageWaitingIndicator>(), DataRetriever<MessageWaitingIndicator> {

    override fun retrieveData(): MessageWaitingIndicator = MessageWaitingIndicator(
            new,
            old
    )
}
