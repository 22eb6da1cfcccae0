/*
 * Gathers a user, that user's phone extensions, the active extension, a list of module names and a
 * voice token into one response, then regroups them as a UserInfo.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.nordemex.elnezo.core.datamodel.userinfo.UserInfo
import com.nordemex.elnezo.core.datamodel.userinfo.settings.UserExtension
import com.nordemex.elnezo.core.datamodel.userinfo.user.User

data class UserInfoResponse(
    val user: User,
    val phoneExtensions: List<UserExtension>,
    val activePhoneExtension: UserExtension,
    val modules: List<String>,
    val voiceToken: String
) : BaseApiResponse<UserInfo>(),
    DataRetriever<UserInfo> {

    /**
     * Some fields are renamed here: phoneExtensions becomes userExtensions and
     * activePhoneExtension becomes activeUserExtension, while the other fields keep their names.
     */
    override fun retrieveData(): UserInfo =
        UserInfo(
            user = user,
            userExtensions = phoneExtensions,
            activeUserExtension = activePhoneExtension,
            modules = modules,
            voiceToken = voiceToken
        )

}
