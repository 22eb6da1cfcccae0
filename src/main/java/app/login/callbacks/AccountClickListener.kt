/*
 * Handles a tap on a stored account entry: it writes that account's name into the login user-name
 * field, moves focus to the password field so the user can type it next, and lets AppUtils reset
 * the login view for the fragment's activity.
 */
package app.login.callbacks

import android.accounts.Account
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.nordemex.elnezo.ui.start.login.LoginFragment
import app.phonebook.AppUtils
import mobile.app.sunrise.cloudpbx.R

class AccountClickListener(
        private val fragment: LoginFragment,
        private val account: Account
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Prefill the stored account's user name and continue with the password
        this.fragment.requireView().findViewById<TextInputEditText>(R.id.login_username).setText(this.account.name)
        this.fragment.requireView().findViewById<TextInputEditText>(R.id.login_password).requestFocus()

        AppUtils.resetLoginView(this.fragment.requireActivity())
    }
}
