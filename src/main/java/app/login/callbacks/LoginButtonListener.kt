/*
 * Starts a login attempt when the login button is tapped. It hides the keyboard and earlier
 * errors, then reads the user name and password from the fragment's fields. With no network it
 * stops and shows an offline message. Otherwise it calls the online repository's login and
 * attaches a LoginResultObserver, bound to the view lifecycle, which then drives the button,
 * progress bar, errors and navigation.
 */
package app.login.callbacks

import android.os.Build
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.phonebook.AppUtils
import com.google.android.material.textfield.TextInputEditText
import com.nordemex.elnezo.ui.start.login.LoginFragment
import mobile.app.sunrise.cloudpbx.R

class LoginButtonListener(
        private val fragment: LoginFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        AppUtils.hideSoftKeyboard(this.fragment.requireActivity(), view)
        this.fragment.hideErrors()

        // Both fields are looked up through the nullable view, so a tap after the view is gone
        // does nothing instead of throwing from requireView below.
        if (this.fragment.view?.findViewById<TextInputEditText>(R.id.login_username) != null && this.fragment.view?.findViewById<TextInputEditText>(R.id.login_password) != null) {
            val username: String = this.fragment.requireView().findViewById<TextInputEditText>(R.id.login_username).text.toString()
            val password: String = this.fragment.requireView().findViewById<TextInputEditText>(R.id.login_password).text.toString()
            var send = true

            if (!AppUtils.isNetworkAvailable(this.fragment.requireContext())) {
                // Restores the idle look, as the observer does on ERROR, because no request is
                // sent and so no state will reach the observer.
                this.fragment.requireView().findViewById<TextView>(R.id.login_btn_login).isEnabled = true
                this.fragment.requireView().findViewById<ProgressBar>(R.id.login_progress).visibility = View.INVISIBLE

                val msg: String = this.fragment.requireContext().getString(R.string.login_error_offline)
                this.fragment.showLoginError(msg)

                send = false
            }

            if (send) {
                // The device label is manufacturer and model joined by one space; the current
                // captchaSolution goes out with the captcha type name.
                this.fragment.onlineRepository.login(username, password,
                        Build.MANUFACTURER + " " + Build.MODEL, this.fragment.captchaSolution, "FriendlyCaptcha")
                        .observe(this.fragment.viewLifecycleOwner, LoginResultObserver(this.fragment, username))
            }
        }
    }
}
