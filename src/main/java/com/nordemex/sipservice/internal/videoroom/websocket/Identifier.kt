package com.nordemex.sipservice.internal.videoroom.websocket

import java.io.Serializable

/**
 * Identifier is Serializable, so a rename or retype of its fields changes the serialized form.
 */
class Identifier private constructor(
    val feedId: String, // account_from.sipuri
    val memberUUID: String, // assigned by JANUS on Publisher-WebSocket-connect
    val display: String // account_from.display
) : Serializable {

    /**
     * Janus-Subscriber needs a specific 'feed', so the id of the publisher
     * combined with the publisher's memberUUID after the subscriber-WebSocket
     * connected
     */
    fun toCompositeString() = "$memberUUID:$feedId:0:high"

    companion object {
        fun create(feedId: String, memberUUID: String, display: String) = Identifier(feedId, memberUUID, display)

        /**
         * Parse from a compositeString in format memberUUID:feedId
         */
        fun parse(compositeString: String, display: String): Identifier {
            // Expects at least "memberUUID:feedId"; with no colon idPairs[1] throws
            // IndexOutOfBoundsException. Parts past the second are ignored, so the output of
            // toCompositeString parses back to the same memberUUID and feedId.
            val idPairs = compositeString.split(":")
            return Identifier(idPairs[1], idPairs[0], display)
        }
    }
}
