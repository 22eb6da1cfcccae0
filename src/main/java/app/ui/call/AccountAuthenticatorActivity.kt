/*
 * Base activity for account-manager authenticator screens: it takes the authenticator response
 * from the launching intent, tells the caller the request is continuing, and reports a
 * cancellation if the screen finishes while a response is still held.
 */
package app.ui.call

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.os.Bundle

open class AccountAuthenticatorActivity : BaseActivity() {

    var accountAuthenticatorResponse: AccountAuthenticatorResponse? = null

    override fun finish() {
        accountAuthenticatorResponse?.let {
            it.onError(AccountManager.ERROR_CODE_CANCELED, "canceled")
            // Cleared so a later finish reports nothing; setting this to null before finish
            // likewise skips the cancellation.
            accountAuthenticatorResponse = null
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        accountAuthenticatorResponse =
            intent.getParcelableExtra<AccountAuthenticatorResponse>(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE)

        accountAuthenticatorResponse?.onRequestContinued()

    }
}
