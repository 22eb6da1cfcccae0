/*
 * Value holder for a conference's name, numbers, type and identifier; memberCount may be null.
 */
package com.nordemex.elnezo.core.datamodel.conference

data class AudioConferenceAvailableData(
    val name: String,
    val serviceNumber: String,
    val extensionNumber: String,
    val type: String,
    val externalIdentifier: String,
    val memberCount: String?
)
