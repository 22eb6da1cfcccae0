/*
 * Contract for keeping accounts, the active user's token and the account id, and for logging out;
 * AccountAuthenticator implements it.
 */
package app.di.preferences

import android.accounts.Account

interface AccountStore {

    fun setToken(token: String)

    fun removeAccount(account: Account)

    fun setAccountId(accountId: String)

    fun getAccountId(): String

    fun getAccounts(): Array<Account>

    fun addAccount2(username: String, pwd: String, accountType: String)

    fun getActiveAccount(): Account?

    fun getToken(): String

    fun logout()
}
