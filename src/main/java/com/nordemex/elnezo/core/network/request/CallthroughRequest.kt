/*
 * Request body that carries a single bnumber field for a callthrough call.
 */
package com.nordemex.elnezo.core.network.request

data class CallthroughRequest(
    val bnumber: String
) : BaseApiRequest<CallthroughRequest>()
