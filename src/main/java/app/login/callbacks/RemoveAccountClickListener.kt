/*
 * Removes a stored account when its remove control is tapped: the account is taken out of the
 * fragment's account manager, then the given row layout is removed from the accounts list so the
 * screen no longer shows it.
 */
package app.login.callbacks

import android.accounts.Account
import android.view.View
import android.widget.LinearLayout
import com.nordemex.elnezo.ui.start.login.LoginFragment
import mobile.app.sunrise.cloudpbx.R

class RemoveAccountClickListener(
        private val fragment: LoginFragment,
        private val account: Account,
        private val layout: LinearLayout
) : View.OnClickListener {

    override fun onClick(view: View) {
        this.fragment.accountManager.removeAccount(this.account)
        this.fragment.requireView().findViewById<LinearLayout>(R.id.login_elnezo_accounts_list).removeView(this.layout)
    }
}
