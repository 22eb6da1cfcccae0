/*
 * A centered dialog for entering a phone number. newInstance passes an initial number through the
 * arguments; onViewCreated prefills the field and wires listener classes that each hold this
 * fragment; onStart focuses the field and shows the keyboard. Saving is handed to
 * SaveButtonClickAction, and PhoneNumberLoadingState then toggles the loading views and, on
 * success, passes the text to stringUpdateListener and dismisses the dialog. EditorActionListener
 * and FocusChangeListener share ignoreFocusChange.
 */
package ui.phonenumber.dialog

import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.datasource.ElnezoRepository
import app.factories.shared.GravityDialogFragment
import app.factories.shared.TextCallback
import app.phonebook.AppUtils
import com.google.android.material.textfield.TextInputEditText
import com.nordemex.elnezo.ui.main.settings.gsm.phonenumber.SaveButtonClickAction
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

class PhoneNumberDialogFragment :
    GravityDialogFragment(
        gravity = Gravity.CENTER,
        dialogMarginSize = R.dimen.margin_medium,
    ) {

    companion object {
        /**
         * Also used as the log tag when PhoneNumberLoadingState finds no listener.
         */
        const val TAG = "PhoneNumberDialogFragment"

        /**
         * The number prefills the field; it is read back in onViewCreated under "phoneNumber".
         */
        fun newInstance(phoneNumber: String): PhoneNumberDialogFragment {
            val fragment = PhoneNumberDialogFragment()
            fragment.arguments = Bundle().apply { putString("phoneNumber", phoneNumber) }
            return fragment
        }
    }

    /**
     * Written by EditorActionListener on IME Next and read by FocusChangeListener to decide
     * whether to keep the keyboard up.
     */
    var ignoreFocusChange = false
    /**
     * Receives the entered text after a successful registration. If it is null, a warning is
     * logged and the text goes nowhere.
     */
    var stringUpdateListener: TextCallback? = null

    /**
     * Being lateinit, reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var elnezoRepository: ElnezoRepository

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_register_phone_number, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the dialog refocuses the field and reopens the
        // keyboard.
        requireView().findViewById<TextInputEditText>(R.id.dialog_phone_number_et).requestFocus()
        AppUtils.showSoftKeyboard(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments are only set by newInstance, so a fragment built any other way skips the
        // prefill. The number is appended to whatever text the field already holds.
        if (arguments != null) {
            requireView().findViewById<TextInputEditText>(R.id.dialog_phone_number_et).text!!.append(
                requireArguments().getString(
                    "phoneNumber"
                )
            );

        }

        requireView().findViewById<TextInputEditText>(R.id.dialog_phone_number_et)
            .setOnFocusChangeListener(FocusChangeListener((this)))
        requireView().findViewById<TextInputEditText>(R.id.dialog_phone_number_et)
            .setOnEditorActionListener(EditorActionListener((this)))
        requireView().findViewById<TextInputEditText>(R.id.dialog_phone_number_et)
            .addTextChangedListener(PhoneNumberTextWatcher(this))
        requireView().findViewById<TextView>(R.id.dialog_phone_number_cancel_btn)
            .setOnClickListener(CancelClickListener((this)))
        // The style is applied in code, which overrides the text appearance set in the layout.
        requireView().findViewById<TextView>(R.id.dialog_phone_number_save_btn)
            .setTextAppearance(R.style.NfonButtonBorderlessDialog)

        // Wire the save action to the save button
        requireView().findViewById<TextView>(R.id.dialog_phone_number_save_btn).setOnClick(SaveButtonClickAction(this))
    }


}
