/*
 * Called with a throwable it ignores, it sets up the SIP account from the Session's SIP user, then
 * either logs out or reloads user data. Setup runs only with a non-empty registrar and
 * call-through off. It registers the account id URI, requests the account URI from the SIP service
 * and handles the call-information intent. A missing SIP user, or missing user info, leads to
 * logout; otherwise UserDataLoader runs on the UI thread.
 */
package com.nordemex.elnezo.ui.main

import android.util.Log
import com.nordemex.sipservice.internal.SipAccountData
import app.sip.base.SipAccountCredentials
import app.session.Session
import app.callforwarding.ErrorMessageRunnable
import app.callforwarding.UserDataLoader
import com.nordemex.elnezo.core.exception.TranslatableException

class UserDataErrorHandler(val activity: MainActivity) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        val sipUser = with(Session) { sipUser }
        if (sipUser != null) {
            // An empty registrar skips setup but still reaches the user-info check.
            if (sipUser.sipRegistrar.length > 0) {
                val sipUsername: String = sipUser.sipUsername
                val sipSecret: String = sipUser.sipSecret

                try {
                    if (!Session.callThroughActive) {
                        val accountData = SipAccountData().apply {
                            username = sipUsername
                            password = sipSecret
                            host = sipUser.sipRegistrar
                            digestRealm = "pbx.example"
                            sipData = SipAccountCredentials(sipUsername, sipSecret, sipUser.sipRegistrar, "pbx.example", Session.getClientUuid()!!)
                        }
                        val str = "sipService setAccount $accountData"
                        activity.accountManager.setAccountId(accountData.getIdUri())
                        activity.sipService.getAccountUri(activity, accountData.sipData!!)
                        activity.handleCallInformationIntent()
                    }
                } catch (e3: Throwable) {
                    // Translatable errors go to the UI thread; others, such as a null client UUID,
                    // are only logged.
                    if (e3 is TranslatableException) {
                        activity.runOnUiThread(ErrorMessageRunnable(e3, this))
                    } else {
                        Log.w("MainActivity", "could not setAccount because of an exception: ${e3.message}")
                    }
                }
            }
        } else {
            activity.sessionHandler.logout()
        }

        if (!with(Session) { hasUserInfo() }) {
            activity.sessionHandler.logout()
        } else {
            activity.runOnUiThread(UserDataLoader(this))
        }
    }
}
