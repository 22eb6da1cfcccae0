/*
 * Updates the password-reset area of the login fragment from each state of a reset request.
 * SUCCESS shows the success text and hides the error. ERROR sets and shows the network-call error
 * text but leaves the success text as it was. LOADING only clears the stored captcha solution.
 */
package app.login.callbacks

import android.view.View
import android.widget.TextView
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.start.login.LoginFragment
import mobile.app.sunrise.cloudpbx.R
import androidx.lifecycle.Observer

class PasswordResetObserver<T>(private val fragment: LoginFragment) : Observer<T> {

    override fun onChanged(t: T) {
        // Unlike LoginResultObserver, a null value is not skipped here; the non-null assertion
        // throws on it.
        when ((t as Resource<*>?)!!.status) {
            Status.SUCCESS -> {
                this.fragment.requireView().findViewById<TextView>(R.id.forgot_password_success).visibility = View.VISIBLE
                this.fragment.requireView().findViewById<TextView>(R.id.password_reset_error).visibility = View.GONE
            }
            Status.ERROR -> {
                this.fragment.requireView().findViewById<TextView>(R.id.password_reset_error).text = this.fragment.requireContext().getString(R.string.login_error_network_call_not_possible)
                this.fragment.requireView().findViewById<TextView>(R.id.password_reset_error).visibility = View.VISIBLE
            }
            Status.LOADING -> {
                this.fragment.captchaSolution = ""
            }
        }
    }
}
