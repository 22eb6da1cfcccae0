/*
 * Login result holding an access token plus client and admin flags.
 */
package com.nordemex.elnezo.core.datamodel.login

data class Login(
    val access_token: String,
    val client: Boolean,
    val admin : Boolean)
