/*
 * Carries an identifier, a push token, a nullable SIP username and a forceCreation flag; provider
 * is google unless set.
 */
package com.nordemex.elnezo.core.network.request

data class SipInformationRequest(
    val forceCreation: Boolean,
    val identifier: String,
    val pushToken: String,
    val sipUsername: String?,
    val provider: String = "google",
) : BaseApiRequest<SipInformationRequest>()
