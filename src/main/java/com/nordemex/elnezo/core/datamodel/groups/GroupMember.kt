/*
 * Plain value pairing one group member's display name with its extension number.
 */
package com.nordemex.elnezo.core.datamodel.groups

data class GroupMember(
    val displayName: String,
    val extensionNumber: String)
