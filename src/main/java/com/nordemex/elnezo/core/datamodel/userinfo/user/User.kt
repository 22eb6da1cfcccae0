package com.nordemex.elnezo.core.datamodel.userinfo.user

/**
 * Represent the User model used in the app related to some account.
 */
data class User(val username: String, val firstname: String?, val lastname: String?, val language: String)
