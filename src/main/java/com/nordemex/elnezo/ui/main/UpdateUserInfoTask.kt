/*
 * Writes fetched user info to the database and tells the repository when that write fails.
 */
package com.nordemex.elnezo.ui.main

import app.callforwarding.DataHelper
import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.userinfo.UserInfo

class UpdateUserInfoTask(
    private val fetcher: DataHelper.UserInfoFetcher,
    private val result: Resource<*>
) {
    suspend fun run() {
        val helper = fetcher.dataHelper
        // A false return from updateUserInfo counts as failure and triggers the repository
        // callback.
        if (!helper.dataRepository.database.updateUserInfo(result.data as UserInfo)){
            helper.dataRepository.onUserInfoUpdateFailed()
        }
    }
}
