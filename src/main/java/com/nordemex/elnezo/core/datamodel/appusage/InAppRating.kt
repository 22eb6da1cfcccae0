/*
 * Records, per app version, whether the user rated the app or refused to rate it.
 */
package com.nordemex.elnezo.core.datamodel.appusage

import java.io.Serializable

data class InAppRating(
    val id: Long,
    val rated: Boolean,
    val rating_refused: Boolean,
    val majorVersion: Int,
    val minorVersion: Int,
    val patchVersion: Int
): Serializable
