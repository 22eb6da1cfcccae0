/*
 * Models one call-forward rule that has a separate destination id, destination object and active
 * flag for the busy, unconditional, not-registered and no-answer cases. It is Serializable, so a
 * whole rule can be handed on as one object, and its helpers treat a case as active only when the
 * flag and the id agree.
 */
package com.nordemex.elnezo.core.datamodel.callforward

import java.io.Serializable

/**
 * Holds a call forward setting
 */

data class Rule(val id: String,
                val sourceId: String?,
                val source: Int?,
                val sourceType: Int?,
                val sourceAfd: Destination?,
                var profileId: String?,
                var busyDestinationId: Int?,
                var busyDestination: Destination?,
                var busyDestinationActive: Boolean?,
                var unconditionalDestinationId: Int?,
                var unconditionalDestination: Destination?,
                var unconditionalDestinationActive: Boolean,
                var notRegisteredDestinationId: Int?,
                var notRegisteredDestination: Destination?,
                var notRegisteredDestinationActive: Boolean?,
                var noAnswerDestinationId: Int?,
                var noAnswerDestination: Destination?,
                var noAnswerDestinationActive: Boolean?,
                var noAnswerTimeout: Int?
) : Serializable {

    /**
     * A null flag counts as off, and a true flag with a null id still gives false.
     */
    fun isBusyDestinationActive() = busyDestinationActive == true && busyDestinationId != null

    /**
     * Checks only the flag and the id, and noAnswerTimeout is never read here.
     */
    fun isNoAnswerDestinationActive() = noAnswerDestinationActive == true && noAnswerDestinationId != null

    /**
     * This flag cannot be null, so only a missing id can turn a true flag into false.
     */
    fun isUnconditionalDestinationActive() = unconditionalDestinationActive && unconditionalDestinationId != null
}
