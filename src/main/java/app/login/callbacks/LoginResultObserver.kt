/*
 * Reacts to each state of the login request's result. A null value is ignored; any other value is
 * cast to Resource and switched on its status. LOADING locks the login button, shows progress and
 * clears the stored captcha solution. ERROR reverses that, shows a message and may reload the
 * captcha. SUCCESS registers the account under the typed user name, stores the access token and
 * opens onboarding or the main activity.
 */
package app.login.callbacks

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.di.network.Resource
import app.onboarding.OnboardingFragment
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.datamodel.login.Login
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.start.login.LoginFragment
import mobile.app.sunrise.cloudpbx.R
import androidx.lifecycle.Observer

class LoginResultObserver<T>(private val fragment: LoginFragment, private val username: String) : Observer<T> {

    override fun onChanged(t: T) {
        if (t != null) {
            when ((t as Resource<*>?)!!.status) {
                Status.SUCCESS -> {
                    this.fragment.accountManager.addAccount2(this.username, "", "mobile.app.sunrise.cloudpbx")
                    val login: Login = t.data as Login
                    this.fragment.accountManager.setToken(login.access_token)

                    // Onboarding is shown until the permission setup has been done once
                    if (!this.fragment.sharedPreferences.getBoolean(this.fragment.getString(R.string.sharedpreference_permission_set_first_time), false))
                        this.fragment.openLifecycleComponentListener.openFragment(OnboardingFragment())
                    else
                        this.fragment.openLifecycleComponentListener.openActivity(MainActivity::class.java)
                }
                Status.ERROR -> {
                    this.fragment.requireView().findViewById<TextView>(R.id.login_btn_login).isEnabled = true
                    this.fragment.requireView().findViewById<ProgressBar>(R.id.login_progress).visibility = View.INVISIBLE

                    // Only status code 401 gets the specific login error text; any other code,
                    // such as 500, or a missing error object falls to the generic message.
                    when (t.error?.errorCode) {
                        401 -> this.fragment.showLoginError(this.fragment.requireContext().getString(R.string.login_error))
                        else -> this.fragment.showLoginError(this.fragment.requireContext().getString(R.string.generic_login_error))
                    }

                    // The application-wide captchaRequired flag decides whether a fresh captcha is
                    // loaded, since the previous solution was cleared when the request started.
                    if (ElnezoApplication.captchaRequired)
                        this.fragment.loadCaptcha(null)
                }
                Status.LOADING -> {
                    this.fragment.requireView().findViewById<TextView>(R.id.login_btn_login).isEnabled = false
                    this.fragment.requireView().findViewById<ProgressBar>(R.id.login_progress).visibility = View.VISIBLE
                    // Cleared once the request starts, so a later attempt does not resend this
                    // solution unless a new one is set.
                    this.fragment.captchaSolution = ""
                }
            }
        }
    }
}
