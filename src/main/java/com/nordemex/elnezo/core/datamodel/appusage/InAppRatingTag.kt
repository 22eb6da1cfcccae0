/*
 * Pairs a rating tag name with whether it is currently selected.
 */
package com.nordemex.elnezo.core.datamodel.appusage

data class InAppRatingTag(
    val name: String,
    val selected: Boolean
)
