/*
 * Value pairing a count of new messages with a count of old ones.
 */
package com.nordemex.elnezo.core.datamodel.mwi

data class MessageWaitingIndicator(
    val new: Int,
    val old: Int)
