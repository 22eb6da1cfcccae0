/*
 * An immutable, serializable record naming a call by account ID, call ID and label; its toString
 * prints all three.
 */
package com.nordemex.sipservice.externalaccess

import java.io.Serializable

data class SipCallData(
    val accountID: String,
    val callId: String,
    val callLabel: String
) : Serializable {
    override fun toString(): String =
        "SipCallData(accountID=$accountID, callID=$callId, callLabel=$callLabel)"
}
