package com.nordemex.elnezo.ui.start.onboarding.shared

import app.di.network.Resource
import app.onboarding.userinfo.SaveUserInfoFragment.UserInfoSaveAction
import com.nordemex.elnezo.core.datamodel.userinfo.UserInfo

/**
 * Coroutine body of saveUserInfo: stores the SIP account first, then its user info under the returned id.
 */
class SaveUserInfoFragmentSaveUserInfo(private val action: UserInfoSaveAction,
                                       private val resource: Resource<UserInfo>) {

   suspend operator fun invoke() {
                            // The insert must finish first because its returned id is what links
                            // the user info row to this SIP account.
                            val sipId = action.fragment.dataRepository.database.insertSip(action.sip)
                            // resource.data is asserted non-null, so a resource without data
                            // throws here after the SIP row is already stored.
                            action.fragment.dataRepository.database.insertUserInfo(
                                action.sip.sipUsername,
                                    resource.data!!, sipId)
                        }

}
