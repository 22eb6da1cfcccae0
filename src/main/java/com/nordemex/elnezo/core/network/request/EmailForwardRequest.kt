/*
 * Email forwarding fields; unlike its neighbours here, it does not extend BaseApiRequest.
 */
package com.nordemex.elnezo.core.network.request

data class EmailForwardRequest(val email: String,
                               val subject: String,
                               val message: String,
                               val voiceToken: String)
