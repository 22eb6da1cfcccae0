/*
 * Group value with its extension and pickup flag; a null members list differs from an empty one.
 */
package com.nordemex.elnezo.core.datamodel.groups

data class Groups(
    val displayName: String,
    val extensionNumber: String,
    val isPickup: Boolean,
    val members : List<GroupMember>?)
