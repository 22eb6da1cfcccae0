package com.nordemex.elnezo.ui.start.onboarding.shared

import app.di.network.Resource
import app.cloud.base.ui.start.onboarding.shared.UserInfoFragment.UserInfoSaveAction
import com.nordemex.elnezo.core.datamodel.userinfo.UserInfo

/**
 * Coroutine body of saveUserInfo: stores the SIP account first, then its user info under the returned id.
 */
class SaveUserInfoFragmentSaveUserInfo(private val action: UserInfoSaveAction,
                                       private val resource: Resource<UserInfo>) {

   suspend operator fun invoke() {
                            // The insert must finish first because its returned id is what links
                            // the user info row to this SIP account.
                            val sipId = action.fragment.viewModel.databaseRepository.insertSip(action.sip)
                            // resource.data is asserted non-null, so a resource without data
                            // throws here after the SIP row is already stored.
                            action.fragment.viewModel.databaseRepository.insertUserInfo(
                                action.sip.sipUsername,
                                    resource.data!!, sipId)
                        }

}
