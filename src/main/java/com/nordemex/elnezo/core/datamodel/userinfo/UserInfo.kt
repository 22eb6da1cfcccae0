/*
 * Groups a user with their extensions, the active extension, enabled module names and a voice
 * token.
 */
package com.nordemex.elnezo.core.datamodel.userinfo

import com.nordemex.elnezo.core.datamodel.userinfo.settings.UserExtension
import com.nordemex.elnezo.core.datamodel.userinfo.user.User

data class UserInfo(
        val user: User,
        val userExtensions: List<UserExtension>,
        val activeUserExtension: UserExtension,
        val modules: List<String>,
        val voiceToken: String
)
