/*
 * Adapts the shared GSM registration flow to RegisterGsmFragment. The base class receives the
 * activity, repository, number, error label and progress bar, and only a successful registration
 * acts here, passing the fragment to its own nextButtonListener.
 */
package app.register.gsm

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import app.datasource.ElnezoRepository
import app.ui.call.GsmRegistrationBase

class RegisterGsmAction(
    fragment: RegisterGsmFragment,
    phoneNumber: String,
    activity: Activity,
    dataRepository: ElnezoRepository,
    phoneNumber1: String,
    httpError: TextView,
    progressBar: ProgressBar?
) : GsmRegistrationBase(activity, dataRepository, phoneNumber1, httpError, progressBar) {

    val fragment: RegisterGsmFragment = fragment
    override fun onRegistrationStarted() {
    }

    override fun onRegistrationSucceeded() {
        fragment.apply {
            nextButtonListener.onFragmentAttached(this)
        }
    }

    override fun onRegistrationFailed() {
    }
}
