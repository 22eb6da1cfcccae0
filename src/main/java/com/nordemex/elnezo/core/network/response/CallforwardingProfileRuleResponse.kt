/*
 * Holds one call-forwarding rule from the network layer and turns it into a Rule domain object
 * through retrieveData. Each of the four conditions (busy, unconditional, not registered, no
 * answer) carries a destination id, an optional Destination and an active flag, next to the source
 * fields and a no-answer timeout.
 */
package com.nordemex.elnezo.core.network.response

import com.nordemex.elnezo.core.datamodel.callforward.Destination
import com.nordemex.elnezo.core.datamodel.callforward.Rule

import app.di.network.DataRetriever

data class CallforwardingProfileRuleResponse(
    val id: String,
    val sourceId: String?,
    val sourceType: Int,
    val source: Int?,
    val sourceAfd: Destination?,
    val profileId: String?,
    val busyDestinationId: Int?,
    val busyDestination: Destination?,
    val busyDestinationActive: Boolean,
    val unconditionalDestinationId: Int?,
    val unconditionalDestination: Destination?,
    val unconditionalDestinationActive: Boolean,
    val notRegisteredDestinationId: Int?,
    val notRegisteredDestination: Destination?,
    val notRegisteredDestinationActive: Boolean,
    val noAnswerDestinationId: Int?,
    val noAnswerDestination: Destination?,
    var noAnswerDestinationActive: Boolean,
    val noAnswerTimeout: Int
) : BaseApiResponse<Rule>(), DataRetriever<Rule> {
    /**
     * Rule is built positionally, so this argument order must follow Rule's constructor rather
     * than the field order above. noAnswerDestinationActive is the only var, so Rule gets whatever
     * value it holds when this is called.
     */
    override fun retrieveData() = Rule(
        this.id,
        this.sourceId,
        this.source,
        this.sourceType,
        this.sourceAfd,
        this.profileId,
        this.busyDestinationId,
        this.busyDestination,
        this.busyDestinationActive,
        this.unconditionalDestinationId,
        this.unconditionalDestination,
        this.unconditionalDestinationActive,
        this.notRegisteredDestinationId,
        this.notRegisteredDestination,
        this.notRegisteredDestinationActive,
        this.noAnswerDestinationId,
        this.noAnswerDestination,
        this.noAnswerDestinationActive,
        this.noAnswerTimeout

    )
}
