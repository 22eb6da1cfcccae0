/*
 * Carries one in-app rating: the star count, the chosen InAppRatingTag entries, optional free
 * text, the version, the product and a unique identifier. client defaults to android and target to
 * SUBMIT, and stars is passed through as given with no range check here.
 */
package com.nordemex.elnezo.core.network.request

import com.nordemex.elnezo.core.datamodel.appusage.InAppRatingTag

data class InAppRatingRequest(val client: String = "android",
                              val version: String,
                              val product: String,
                              val stars: Int,
                              val tagcloud: List<InAppRatingTag>,
                              val target: String = "SUBMIT",
                              val uniqueIdentifier: String,
                              val freetext: String?) : BaseApiRequest<InAppRatingRequest>()
