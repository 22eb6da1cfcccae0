/*
 * Switches the login screen between its login form and its forgot-password form by toggling view
 * visibility on a LoginFragment. The captcha WebView is hidden in both directions. Returning to
 * login shows the account list again only when stored accounts exist, and reloads the captcha,
 * with no pending action, when the application requires one.
 */
package com.nordemex.elnezo.ui.start.login

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.nordemex.elnezo.application.ElnezoApplication
import mobile.app.sunrise.cloudpbx.R

// Mode 0 shows the forgot-password form, mode 1 returns to the login form
class ViewSwitchListener(val mode: Int, val fragment: Any) : View.OnClickListener {

    /**
     * fragment is typed Any and cast to LoginFragment, so any other object makes the cast throw. A
     * mode other than 0 or 1 throws NullPointerException.
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                (fragment as LoginFragment).requireView().findViewById<WebView>(R.id.web_view).visibility = View.GONE

                fragment.requireView().findViewById<ConstraintLayout>(R.id.login_container).visibility =
                    View.GONE
                fragment.requireView().findViewById<LinearLayout>(R.id.login_elnezo_accounts_list).visibility =
                    View.GONE

                fragment.requireView().findViewById<ConstraintLayout>(R.id.forgot_password_container).visibility =
                    View.VISIBLE
            }
            1 -> {
                (fragment as LoginFragment).requireView().findViewById<WebView>(R.id.web_view).visibility = View.GONE

                fragment.requireView().findViewById<ConstraintLayout>(R.id.login_container).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<ConstraintLayout>(R.id.forgot_password_container).visibility =
                    View.GONE
                fragment.requireView().findViewById<TextView>(R.id.forgot_password_success).visibility =
                    View.GONE
                if (fragment.accountManager.getAccounts().isNotEmpty()) {
                    fragment.requireView().findViewById<LinearLayout>(R.id.login_elnezo_accounts_list).visibility =
                        View.VISIBLE
                }
                // Passing null clears any pending reset request held in onCaptchaSuccess.
                if (ElnezoApplication.captchaRequired) {
                    fragment.loadCaptcha(null)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
