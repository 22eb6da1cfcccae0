/*
 * Checks a phone number and starts its call-through registration, reporting progress through three
 * abstract callbacks that subclasses implement. onRegistrationStarted fires first on every
 * attempt. A failed check ends in onRegistrationFailed without any network call. Otherwise the
 * repository's registration result is observed with a GsmRegistrationObserver, which drives the
 * progress bar and error view and then calls the success or failure callback.
 */
package app.ui.call

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.datasource.ElnezoRepository
import app.phonebook.AppUtils
import app.phonebook.PhoneNumberUtils
import com.google.android.material.textfield.TextInputLayout
import mobile.app.sunrise.cloudpbx.R

abstract class GsmRegistrationBase(val activity: Activity, val dataRepository: ElnezoRepository, val gsmNrToUse: String, val httpErrorLayout: TextView, val progressBar: ProgressBar?) {
    abstract fun onRegistrationSucceeded()
    abstract fun onRegistrationFailed()
    abstract fun onRegistrationStarted()
    /**
     * Validates the phone number (unless skipped) and registers it for call-through
     */
    fun registerPhoneNumber(owner: LifecycleOwner, phoneNrValidationErrorField: TextInputLayout, skipValidation: Boolean) {
        this.onRegistrationStarted()
        if (!skipValidation) {
            if (!PhoneNumberUtils.PhoneNumberValidator.matches(gsmNrToUse)) {
                AppUtils.showInputError(phoneNrValidationErrorField, activity.getString(R.string.register_gsm_hint))
                this.onRegistrationFailed()
                return
            }
        }
        AppUtils.clearInputError(phoneNrValidationErrorField)
        // Each call attaches a new observer that is bound to the owner's lifecycle.
        dataRepository.createCallthroughRegistration(gsmNrToUse, AppUtils.getDeviceData())
            .observe(owner, GsmRegistrationObserver(this))
    }

    companion object
}
