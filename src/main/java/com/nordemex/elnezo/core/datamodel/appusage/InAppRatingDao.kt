/*
 * Reads stored rating records by major version, or by major and minor version, and inserts new
 * ones.
 */
package com.nordemex.elnezo.core.datamodel.appusage

interface InAppRatingDao {
    fun getRatedRatingByMajorVersion(majorVersion: Int): List<InAppRating>

    fun getRatingByMinorVersion(majorVersion: Int, minorVersion: Int): List<InAppRating>

    fun insertInAppRating(inAppRating: InAppRating)
}
