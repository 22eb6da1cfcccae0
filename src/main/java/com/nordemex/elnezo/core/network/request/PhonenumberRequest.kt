/*
 * Wraps a single phone number string in a BaseApiRequest subtype.
 */
package com.nordemex.elnezo.core.network.request

data class PhonenumberRequest(
    val phonenumber: String
) : BaseApiRequest<PhonenumberRequest>()
