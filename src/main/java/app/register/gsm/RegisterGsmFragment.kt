/*
 * Collects a GSM phone number during onboarding, prefilled from TelephonyService when it has one,
 * and submits it or a skip through RegisterGsmAction. Each submission builds a new action from the
 * fragment's repository and its error, progress and input-container views, then calls
 * registerPhoneNumber. A successful registration advances through nextButtonListener. onError
 * shows the previously registered number, with a leading plus sign, in the checkbox area. The
 * focus and editor listeners share the imeDone flag to decide whether losing focus should hide the
 * keyboard.
 */
package app.register.gsm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import app.datasource.ElnezoRepository
import app.onboarding.userinfo.ErrorCallback
import app.onboarding.userinfo.FragmentCallback
import app.ui.call.BaseMessageFragment
import com.google.android.material.textfield.TextInputEditText
import com.nordemex.elnezo.core.service.TelephonyService
import mobile.app.sunrise.cloudpbx.R
import javax.inject.Inject

class RegisterGsmFragment : BaseMessageFragment(), ErrorCallback {
    /**
     * Must be assigned before a registration succeeds, because RegisterGsmAction calls it then.
     */
    lateinit var nextButtonListener: FragmentCallback
    /**
     * Set to true by GsmEditorListener on Next and never reset here; while true, losing focus
     * leaves the keyboard open.
     */
    var imeDone = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.register_gsm, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.registergsm_tv_previous).text =
            getString(R.string.gsm_number_already_registered, getString(R.string.app_name))

        // The field is prefilled only when the service reports a non-null number.
        telephonyService.phoneNumber?.let {
            requireView().findViewById<TextInputEditText>(R.id.registergsm_et_number).setText(it)
        }

        requireView().findViewById<RelativeLayout>(R.id.registergsm_container).setOnClickListener {
            // Submits the field's current text with isSkipped false.
            submitPhoneNumber(
                this,
                requireView().findViewById<TextInputEditText>(R.id.registergsm_et_number).text.toString().orEmpty(),
                false
            )
        }

        requireView().findViewById<RelativeLayout>(R.id.skipregistergsm_container).setOnClickListener {
            // Skipping still goes through registration, with the number "0" and isSkipped true.
            submitPhoneNumber(this, "0", true)
        }

        requireView().findViewById<TextInputEditText>(R.id.registergsm_et_number).onFocusChangeListener =
            GsmFocusListener(this)
        requireView().findViewById<TextInputEditText>(R.id.registergsm_et_number)
            .setOnEditorActionListener(GsmEditorListener(this))
    }

    override fun onError(phoneNumber: String) {
        // For example, "3612345" becomes "+3612345", while "+3612345" is kept unchanged.
        val formatted = if (phoneNumber.startsWith("+")) {
            phoneNumber
        } else {
            "+$phoneNumber"
        }

        requireView().findViewById<AppCompatCheckBox>(R.id.registergsm_cb).text = formatted
        // The previous-number container and the divider are revealed together.
        requireView().findViewById<ConstraintLayout>(R.id.registergsm_previous_container).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.divider).visibility = View.VISIBLE
    }

    @Inject
    lateinit var telephonyService: TelephonyService

    @Inject
    lateinit var dataRepository: ElnezoRepository

    companion object {
        /**
         * Must run while the view exists, since every view lookup uses requireView. The same
         * number is passed both as the action's phoneNumber and as the base class's phoneNumber1.
         */
        fun submitPhoneNumber(
            fragment: RegisterGsmFragment,
            phoneNumber: String,
            isSkipped: Boolean
        ) = RegisterGsmAction(
            fragment,
            phoneNumber,
            fragment.requireActivity(),
            fragment.dataRepository,
            phoneNumber,
            fragment.requireView().findViewById(R.id.registergsm_http_error),
            fragment.requireView().findViewById(R.id.registergsm_progress)
        )
            .registerPhoneNumber(
                fragment,
                fragment.requireView().findViewById(R.id.registergsm_textinputcontainer),
                isSkipped
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
