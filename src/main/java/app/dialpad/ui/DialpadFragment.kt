/*
 * Shows a dialpad dialog whose digit, delete, call, pull and end-call keys are wired to click
 * listeners, and reports a chosen number through dialpadListener. newInstance stores two flags in
 * the arguments, onCreateView copies them into fields, and onViewCreated reads them, so the
 * arguments must be set before the view is created. dialNumber either reports an emergency number
 * at once or opens EmergencyDialogFragment on the same fragment manager, where an attach listener
 * hands it this dialpad's result listener. When the pull button is shown, an observer on the
 * host's voice-control extensions is registered for the view lifecycle and dropped on dismiss.
 */
package app.dialpad.ui

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import app.ui.call.CallController as CallControllerAlias
import app.di.preferences.AccountStore
import app.datasource.ElnezoRepository as AppRepository
import app.call.service.CallController
import app.connection.NfonConnectionRegistry
import app.session.Session
import app.ui.dialpad.emergency.EmergencyDialogFragment
import app.factories.shared.ExtensionListener
import app.factories.shared.GravityDialogFragment
import app.factories.shared.ResultListener
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import com.nordemex.elnezo.core.datamodel.userinfo.UserInfo
import com.nordemex.elnezo.core.service.TelephonyService
import com.nordemex.elnezo.ui.main.dialpad.DialpadListener as DialpadCallListener
import app.sip.base.NotificationHandler
import mobile.app.sunrise.cloudpbx.R
import unnamed.DialpadBackspaceListener as DialpadActionListener
import javax.inject.Inject

class DialpadFragment : GravityDialogFragment() {
    companion object {
        /**
         * The pull flag enables the pull button and the extension observer. The in-call flag
         * switches to in-call styling and hides the call key, letter labels and plus.
         */
        fun newInstance(showPullButton: Boolean, inCallDialpad: Boolean): DialpadFragment {
            return DialpadFragment().apply {
                val argumentList = Bundle()
                argumentList.putBoolean("dialpadShowPull", showPullButton)
                argumentList.putBoolean("dialpadInCall", inCallDialpad)
                arguments = argumentList
            }
        }
    }

    @Inject
    lateinit var notificationHandler: NotificationHandler

    @Inject
    lateinit var connectionRegistry: NfonConnectionRegistry

    @Inject
    lateinit var accountStore: AccountStore

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var appRepository: AppRepository

    @Inject
    lateinit var callService: CallController

    @Inject
    lateinit var telephonyService: TelephonyService

    @Inject
    lateinit var callController: CallControllerAlias

    /**
     * Set from the host in onAttach. It stays uninitialized when the host is not an
     * ExtensionListener, so onDismiss and the pull setup need a host that implements it.
     */
    lateinit var extensionListener: ExtensionListener

    /**
     * Must be assigned by the caller before any key reports a result or an emergency dialog
     * attaches. Reading a lateinit property before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialpadListener: ResultListener

    private var voiceControlExtensionListObserver: Observer<ArrayList<VoicecontrolExtension>>? = null

    /**
     * Watches the parent fragment manager for an EmergencyDialogFragment attaching and passes it
     * this dialpad's result listener, so the emergency dialog reports through the same channel.
     */
    private val emergencyAttachListener = object : FragmentOnAttachListener {
        override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
            if (fragment is EmergencyDialogFragment) {
                fragment.dialpadListener = dialpadListener
            }
        }
    }

    private var dialpadShowPull = false
    /**
     * Readable from outside, but set only from the arguments in onCreateView.
     */
    var dialpadInCall = false
        private set

    /**
     * Both preferences default to true when unset. Example: emergency dialog turned off, number
     * flagged as emergency, always-call on and no SIM gives onResult false as its third argument,
     * and the dialpad closes. Any non-emergency number, or an emergency one with the dialog turned
     * on, opens EmergencyDialogFragment instead.
     */
    fun dialNumber(number: String, isNumberToDialIsEmergencyCurrentCountry: Boolean) {
        val showEmergencyDialog: Boolean = sharedPreferences.getBoolean(getString(R.string.show_emergency_dialog), true)
        if (!showEmergencyDialog && isNumberToDialIsEmergencyCurrentCountry) {
            val emergencySetToAlwaysCall: Boolean = sharedPreferences.getBoolean(getString(R.string.emergency_call_always), true)
            dialpadListener.onResult(
                number,
                number,
                emergencySetToAlwaysCall && telephonyService.isSimAvailable()
            )
            dismiss()
        } else {
            val bundle = Bundle()
            bundle.putString("numberToDial", number)
            bundle.putBoolean("numberToDialIsEmergencyCurrentCountry", isNumberToDialIsEmergencyCurrentCountry)
            // The extension choice is offered only when the emergency dialog preference is on.
            bundle.putBoolean("showExtensionSelection", showEmergencyDialog)

            val emergencyDialogFragment = EmergencyDialogFragment()
            emergencyDialogFragment.arguments = bundle
            // Shown on parentFragmentManager so emergencyAttachListener sees it attach and can
            // hand over dialpadListener.
            emergencyDialogFragment.show(
                parentFragmentManager,
                EmergencyDialogFragment::class.java.canonicalName
            )
        }
    }

    /**
     * Skips all emergency checks, reports the number with the given extension flag, then closes
     * the dialpad.
     */
    fun dialNumberDirect(withDefaultExtension: Boolean, number: String) {
        dialpadListener.onResult(number, number, withDefaultExtension)
        dismiss()
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not an ExtensionListener is tolerated here and leaves extensionListener
        // unset.
        try {
            extensionListener = context as ExtensionListener
        } catch (ignored: ClassCastException) {
        }
        // Registered before any emergency dialog can be shown. It is removed in onDetach so a
        // detached dialpad no longer passes its listener to new fragments.
        parentFragmentManager.addFragmentOnAttachListener(emergencyAttachListener)
    }

    override fun onDetach() {
        parentFragmentManager.removeFragmentOnAttachListener(emergencyAttachListener)
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing arguments keep both flags false, which gives a normal dialpad without pull.
        arguments?.let {
            dialpadShowPull = it.getBoolean("dialpadShowPull", false)
            dialpadInCall = it.getBoolean("dialpadInCall", false)
        }
        return inflater.inflate(R.layout.fragment_dialpad, container, false)
    }

    /**
     * Returns null before the view is created or after it is destroyed.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    fun showDeleteButton() {
        // The in-call dialpad never shows the delete button.
        if (!dialpadInCall) {
            requireView().findViewById<ImageView>(R.id.dialpad_btn_del).visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        val editText: EditText = requireView().findViewById(R.id.dialpad_et_number)
        // On each start the delete button follows the field: hidden when the field is empty,
        // otherwise shown subject to showDeleteButton's in-call rule.
        if (editText.text.toString().isEmpty()) {
            requireView().findViewById<ImageView>(R.id.dialpad_btn_del).visibility = View.GONE
        } else {
            showDeleteButton()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The system keyboard is suppressed, so digits only come from the dialpad keys.
        requireView().findViewById<EditText>(R.id.dialpad_et_number).showSoftInputOnFocus = false
        requireView().findViewById<EditText>(R.id.dialpad_et_number).isFocusable = false
        requireView().findViewById<EditText>(R.id.dialpad_et_number).isFocusableInTouchMode = true
        // Pull stays disabled unless dialpadShowPull enables it below.
        requireView().findViewById<ImageView>(R.id.dialpad_btn_call_pull).isEnabled = false

        // In-call styling swaps the call button for end-call and makes the letter labels INVISIBLE
        // so the keys keep their size and alignment. It also removes the plus label and recolors
        // the digit labels.
        if (dialpadInCall) {
            requireView().findViewById<EditText>(R.id.dialpad_et_number).setTextColor(resources.getColor(R.color.colorWhite, null))

            view.setBackgroundTintList(ColorStateList
                    .valueOf(resources.getColor(R.color.callBackgroundColor, null)))
            requireView().findViewById<ImageView>(R.id.dialpad_btn_call).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.dialpad_btn_end_call).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dialpad_btn_abc).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.dialpad_btn_def).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.dialpad_btn_ghi).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.dialpad_btn_jkl).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.dialpad_btn_mno).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.dialpad_btn_pqrs).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.dialpad_btn_tuv).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.dialpad_btn_wxyz).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.dialpad_btn_plus).visibility = View.GONE
            val textColor = resources.getColor(R.color.inCallDialpadTextColor, null)
            requireView().findViewById<TextView>(R.id.diapad_btn_1_text).setTextColor(textColor)
            requireView().findViewById<TextView>(R.id.diapad_btn_2_text).setTextColor(textColor)
            requireView().findViewById<TextView>(R.id.diapad_btn_3_text).setTextColor(textColor)
            requireView().findViewById<TextView>(R.id.diapad_btn_4_text).setTextColor(textColor)
            requireView().findViewById<TextView>(R.id.diapad_btn_5_text).setTextColor(textColor)
            requireView().findViewById<TextView>(R.id.diapad_btn_6_text).setTextColor(textColor)
            requireView().findViewById<TextView>(R.id.diapad_btn_7_text).setTextColor(textColor)
            requireView().findViewById<TextView>(R.id.diapad_btn_8_text).setTextColor(textColor)
            requireView().findViewById<TextView>(R.id.diapad_btn_9_text).setTextColor(textColor)
            requireView().findViewById<TextView>(R.id.diapad_btn_0_text).setTextColor(textColor)
            requireView().findViewById<TextView>(R.id.diapad_btn_star_text).setTextColor(textColor)
            requireView().findViewById<TextView>(R.id.diapad_btn_hash_text).setTextColor(textColor)
        }

        requireView().findViewById<ImageView>(R.id.dialpad_btn_call)
            .setOnClickListener(DialpadCallListener(this))
        requireView().findViewById<LinearLayout>(R.id.dialpad_btn_0)
            .setOnClickListener(DialNumberClickListener(this, "0"))
        // Long-pressing 0 to enter "+" is only offered outside a call.
        if (!dialpadInCall) {
            requireView().findViewById<LinearLayout>(R.id.dialpad_btn_0)
                .setOnLongClickListener(DialNumberLongClickListener(this, "+"))
        }

        requireView().findViewById<LinearLayout>(R.id.dialpad_btn_1)
            .setOnClickListener(DialNumberClickListener(this, "1"))
        requireView().findViewById<LinearLayout>(R.id.dialpad_btn_2)
            .setOnClickListener(DialNumberClickListener(this, "2"))
        requireView().findViewById<LinearLayout>(R.id.dialpad_btn_3)
            .setOnClickListener(DialNumberClickListener(this, "3"))
        requireView().findViewById<LinearLayout>(R.id.dialpad_btn_4)
            .setOnClickListener(DialNumberClickListener(this, "4"))
        requireView().findViewById<LinearLayout>(R.id.dialpad_btn_5)
            .setOnClickListener(DialNumberClickListener(this, "5"))
        requireView().findViewById<LinearLayout>(R.id.dialpad_btn_6)
            .setOnClickListener(DialNumberClickListener(this, "6"))
        requireView().findViewById<LinearLayout>(R.id.dialpad_btn_7)
            .setOnClickListener(DialNumberClickListener(this, "7"))
        requireView().findViewById<LinearLayout>(R.id.dialpad_btn_8)
            .setOnClickListener(DialNumberClickListener(this, "8"))
        requireView().findViewById<LinearLayout>(R.id.dialpad_btn_9)
            .setOnClickListener(DialNumberClickListener(this, "9"))
        requireView().findViewById<LinearLayout>(R.id.dialpad_btn_hash)
            .setOnClickListener(DialNumberClickListener(this, "#"))
        requireView().findViewById<LinearLayout>(R.id.dialpad_btn_star)
            .setOnClickListener(DialNumberClickListener(this, "*"))
        // Delete, pull and end-call share one listener class, told apart by the tags 0, 1 and 2.
        requireView().findViewById<ImageView>(R.id.dialpad_btn_del)
            .setOnClickListener(DialpadActionListener(0, this))
        if (dialpadShowPull) {
            requireView().findViewById<ImageView>(R.id.dialpad_btn_call_pull).isEnabled = true
            requireView().findViewById<ImageView>(R.id.dialpad_btn_call_pull)
                .setOnClickListener(DialpadActionListener(1, this))
        }
        requireView().findViewById<ImageView>(R.id.dialpad_btn_end_call)
            .setOnClickListener(DialpadActionListener(2, this))

        if (dialpadShowPull) {
            // The observer is seeded with the current user's active extension number, or an empty
            // string when the session has no user info.
            val num: String = if (Session.hasUserInfo()) {
                val userInfo: UserInfo = Session.userInfo!!
                userInfo.activeUserExtension.extensionNumber
            } else {
                ""
            }
            // The number is wrapped in a Ref.ObjectRef, a mutable holder shared with the observer.
            voiceControlExtensionListObserver = DialpadExtensionObserver(this@DialpadFragment, Ref.ObjectRef<String>().apply { element = num })
            // Tied to viewLifecycleOwner, so the observation also ends when the view does.
            extensionListener!!.getVoicecontrolExtensions().observe(
                viewLifecycleOwner,
                voiceControlExtensionListObserver as Observer<ArrayList<VoicecontrolExtension>>
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Drops every observer tied to the view lifecycle owner on the extensions stream, not just
        // the dialpad's own.
        extensionListener!!.getVoicecontrolExtensions().removeObservers(viewLifecycleOwner)
    }
}
