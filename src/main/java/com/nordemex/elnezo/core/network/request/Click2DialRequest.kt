/*
 * Request that pairs a name with a Click2DialSource nested as attributes.
 */
package com.nordemex.elnezo.core.network.request

data class Click2DialRequest(
    val attributes: Click2DialSource,
    val name: String
) : BaseApiRequest<Click2DialRequest>()
