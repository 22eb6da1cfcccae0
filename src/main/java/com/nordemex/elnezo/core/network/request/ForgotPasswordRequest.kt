/*
 * Password-reset request in which captchaResponse has a default, so callers may omit it.
 */
package com.nordemex.elnezo.core.network.request

data class ForgotPasswordRequest(
    val username: String,
    val captchaResponse: String = "",
    val captchaType: String
) : BaseApiRequest<ForgotPasswordRequest>()
