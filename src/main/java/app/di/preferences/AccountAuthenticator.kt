/*
 * Implements AccountStore on top of Android's AccountManager and SharedPreferences. Accounts live
 * in AccountManager, while the active user name and the account id live in preferences and are
 * mirrored into Session. As an AbstractAccountAuthenticator, it answers the framework's account,
 * credential, token, feature and property requests with a failure bundle, so tokens are handled
 * only through the AccountStore methods. Reading the token blocks until a background task fetches
 * it from AccountManager.
 */
package app.di.preferences

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import app.session.Session
import javax.inject.Inject

/**
 * Serves both as the auth token type and as the account type for getAccounts, so getActiveAccount
 * only finds accounts added with this value as accountType.
 */
private const val AUTH_TOKEN_TYPE = "mobile.app.sunrise.cloudpbx"
private const val KEY_ACTIVE_USER = "active_user"
private const val ACCOUNT_ID = "accountId"

class AccountAuthenticator @Inject constructor(private val context: Context, val preferences: SharedPreferences) : AbstractAccountAuthenticator(context), AccountStore {

    private val accountManager = AccountManager.get(context)

    override fun addAccount(response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?, requiredFeatures: Array<out String>?, options: Bundle?) = createFailureBundle()

    override fun getAuthTokenLabel(authTokenType: String?) = authTokenType ?: ""

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?) = createFailureBundle()

    override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?) = createFailureBundle()

    override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?) = createFailureBundle()

    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?) = createFailureBundle()

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?) = createFailureBundle()

    override fun getToken(): String {
        // Runs the lookup through GetTokenTask and waits on get(), blocking the calling thread.
        // With no active account or no stored token, the result is an empty string.
        return getActiveAccount()?.let { account ->
            val future = GetTokenTask(accountManager, account).execute()
            future.get()
        } ?: ""
    }

    private fun createFailureBundle(): Bundle {
        return Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }
    }

    override fun setToken(token: String) {
        accountManager.setAuthToken(getActiveAccount(), AUTH_TOKEN_TYPE, token)
        // The token is also copied into Session.username, which AuthHeaderInterceptor reads for
        // the Authorization header.
        Session.username = token
    }

    override fun addAccount2(username: String, pwd: String, accountType: String) {
        val account = Account(username, accountType)
        accountManager.addAccountExplicitly(account, pwd, null)
        // Marks the new user as active so that getActiveAccount and getToken resolve to this
        // account.
        preferences.edit().putString(KEY_ACTIVE_USER, username).apply()
    }

    override fun getAccounts(): Array<Account> {
        return accountManager.getAccountsByType(AUTH_TOKEN_TYPE)
    }

    override fun getActiveAccount(): Account? {
        val username = preferences.getString(KEY_ACTIVE_USER, "")
        if (username.isNullOrEmpty()) return null
        // Returns the first account whose name equals the stored user name.
        getAccounts().forEach { account -> if (account.name == username) return account }
        return null
    }

    override fun removeAccount(account: Account) {
        accountManager.removeAccount(account, null, null, null)
    }

    override fun logout() {
        // Must run before the active user is cleared, since getToken finds the token through the
        // active account and would otherwise return an empty string.
        accountManager.invalidateAuthToken(AUTH_TOKEN_TYPE, getToken())
        preferences.edit().putString(KEY_ACTIVE_USER, "").apply()
        setAccountId("")
        Session.clientUuid = null
    }

    override fun getAccountId(): String {
        return Session.sipDisplayName ?: preferences.getString(ACCOUNT_ID, "")!!
    }

    override fun setAccountId(accountId: String) {
        Session.sipDisplayName = accountId
        preferences.edit().putString(ACCOUNT_ID, accountId).apply()
    }

    private class GetTokenTask(val accountManager: AccountManager, val account: Account) : AsyncTask<Void, Void, String>() {

        override fun doInBackground(vararg params: Void?): String {
            return accountManager.blockingGetAuthToken(account, AUTH_TOKEN_TYPE, true) ?: ""
        }
    }
}
