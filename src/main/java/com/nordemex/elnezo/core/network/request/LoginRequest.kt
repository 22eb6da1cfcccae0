/*
 * Holds login credentials, device name and captcha fields; only captchaResponse has a default.
 */
package com.nordemex.elnezo.core.network.request

data class LoginRequest(
    val username: String,
    val password: String,
    val deviceName: String,
    val captchaResponse: String = "",
    val captchaType: String
) : BaseApiRequest<LoginRequest>()
