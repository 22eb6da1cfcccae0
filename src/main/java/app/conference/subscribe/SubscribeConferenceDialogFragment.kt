/*
 * A dialog for subscribing to a conference with a PIN. newInstance stores the conference name and
 * the service number as arguments, and onAttach injects the repository before calling super.
 * onViewCreated shows the name, keeps the number in serviceNumber, and wires the PIN field and the
 * buttons to small listener classes that read and write this fragment's public fields. Save is
 * handled by SubscribeButtonClickListener, and after a success SubscribeStateObserver passes the
 * service number to any registered SubscribeConferenceListener.
 */
package app.conference.subscribe

import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.datasource.ElnezoRepository
import app.phonebook.AppUtils
import com.google.android.material.textfield.TextInputEditText
import androidx.appcompat.app.AppCompatDialogFragment
import android.view.inputmethod.InputMethodManager
import com.nordemex.elnezo.ui.main.home.conferences.subscription.SubscribeButtonClickListener
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

class SubscribeConferenceDialogFragment : AppCompatDialogFragment(), ConferenceUpdateListenerHost {

    companion object Factory {

        /**
         * Fragment arguments survive recreation, unlike constructor parameters, which is why the
         * values go into a Bundle.
         */
        fun newInstance(conferenceName: String, serviceNumber: String): SubscribeConferenceDialogFragment {
            val args = Bundle()
            args.putString("conferenceName", conferenceName)
            args.putString("conferenceServiceNumber", serviceNumber)

            val fragment = SubscribeConferenceDialogFragment()
            fragment.arguments = args

            return fragment
        }
    }

    @Inject lateinit var conferenceService: ElnezoRepository

    override fun onAttach(context: android.content.Context) {
        // Injection runs before super.onAttach, so the repository field is set before any later
        // lifecycle step reads it.
        dagger.android.support.AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * Starts empty and is replaced from the arguments in onViewCreated, and SubscribeStateObserver
     * reads it when reporting a success.
     */
    var serviceNumber = ""
    /**
     * Set by PinEditorActionListener on Next and read by PinFocusChangeListener to decide whether
     * to hide the keyboard.
     */
    var imeNextPressed = false

    /**
     * Stays null until setUpdateListener is called, and in that case SubscribeStateObserver only
     * logs a warning.
     */
    var conferenceUpdateListener: SubscribeConferenceListener? = null

    /**
     * Creates the main View for the dialog.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_subscribe_conference, container, false)
    }

    override fun setUpdateListener(listener: SubscribeConferenceListener) {
        conferenceUpdateListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (arguments != null) {
            val title: TextView = requireView().findViewById<TextView>(R.id.dialog_subscribe_conference_title)

            title.text = arguments!!.getString("conferenceName")
            serviceNumber = arguments!!.getString("conferenceServiceNumber").toString()
        }

        // ACTION: on text field focus change
        requireView().findViewById<TextInputEditText>(R.id.dialog_subscribe_conference_pin).setOnFocusChangeListener(PinFocusChangeListener(this))
        // ACTION: on editor action
        requireView().findViewById<TextInputEditText>(R.id.dialog_subscribe_conference_pin).setOnEditorActionListener(PinEditorActionListener(this))
        // ACTION: on text field change
        requireView().findViewById<TextInputEditText>(R.id.dialog_subscribe_conference_pin).addTextChangedListener(PinTextWatcher(this))

        // ACTION: on cancel button click
        requireView().findViewById<TextView>(R.id.dialog_subscribe_conference_cancel_btn).setOnClickListener(CancelClickListener(this))

        // ACTION: on save button click
        requireView().findViewById<TextView>(R.id.dialog_subscribe_conference_save_btn).setTextAppearance(R.style.NfonButtonBorderlessDialog)
        requireView().findViewById<TextView>(R.id.dialog_subscribe_conference_save_btn).setOnClick(SubscribeButtonClickListener(this))

        // focus the pin field and show the keyboard
        requireView().findViewById<TextInputEditText>(R.id.dialog_subscribe_conference_pin).requestFocus()
        // Requests the keyboard right after the PIN field takes focus, so typing can start at
        // once.
        AppUtils.toggleSoftKeyboard(requireContext(), InputMethodManager.HIDE_IMPLICIT_ONLY)

    }

}
