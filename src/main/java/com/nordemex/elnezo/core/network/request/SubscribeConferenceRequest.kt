/*
 * Carries a service number and a PIN, both strings, in a plain non-data class.
 */
package com.nordemex.elnezo.core.network.request

class SubscribeConferenceRequest(
    val serviceNumber: String,
    val pin: String,
) : BaseApiRequest<SubscribeConferenceRequest>()
