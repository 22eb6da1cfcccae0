/*
 * Settings screen where the user enters a call-through phone number and, once one is set, turns a
 * GSM-only mode on or off. Setup runs in onViewCreated and again in onOnline. It loads the stored
 * number from Session, shows the call-through country or automatic mode, and reads the switch
 * state from shared preferences. updatePhoneNumberData passes phoneNumber to GsmViewModel, then
 * enables or greys out the switch and call-through row depending on whether the number is
 * non-empty. The phone number dialog reports back through onTextEntered. On view destruction,
 * pending SIP runnables are cancelled, and notifications are cleared or auto-start is set
 * according to gsmOnly and the session token.
 */
package com.nordemex.elnezo.ui.main.settings.gsm

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.ui.binding.FragmentSettingsGsmBinding
import app.session.Session
import app.datasource.ElnezoRepository
import app.ui.call.CallthroughHelper
import app.factories.gsm.GsmOnlyToggleListener
import app.factories.gsm.callthrough.CallThroughNumberFragment
import ui.phonenumber.dialog.PhoneNumberDialogFragment
import app.factories.shared.FragmentNavigator
import app.factories.shared.TextCallback
import app.sip.base.NotificationHandler
import com.nordemex.elnezo.core.service.TelephonyService
import com.nordemex.elnezo.ui.main.shared.AppBarViewModel
import com.nordemex.elnezo.ui.shared.SubFragment
import java.util.Locale
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

class GsmFragment : SubFragment(), TextCallback {

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    @Inject lateinit var factory: ViewModelProvider.Factory
    @Inject lateinit var sipService: NotificationHandler
    @Inject lateinit var telephonyService: TelephonyService
    @Inject lateinit var dataRepository: ElnezoRepository
    @Inject lateinit var callthroughNumberHelper: CallthroughHelper

    private lateinit var binding: FragmentSettingsGsmBinding
    /**
     * Never assigned in this class; it must be set before the call-through row is tapped while a
     * number is present, or the click throws.
     */
    lateinit var openLifecycleComponentListener: FragmentNavigator
    private lateinit var phoneNumberDialogFragment: PhoneNumberDialogFragment
    private lateinit var gsmViewModel: GsmViewModel
    var hasPhoneNumber: Boolean = false
    /**
     * Holds the stored GSM-only preference read in setupVoipSwitch; onDestroyView uses it to
     * choose notification handling and publishes it to the app bar.
     */
    var gsmOnly: Boolean = false
    /**
     * Both runnables are created in onViewCreated and removed from handler in onDestroyView, so
     * they must exist before the view is destroyed.
     */
    lateinit var sipActivationRunnable: Runnable
    lateinit var sipDeactivationRunnable: Runnable

    var phoneNumber: String = ""
    /**
     * Main-thread handler; onDestroyView removes both SIP runnables from it, so neither runs after
     * the view is gone.
     */
    val handler = Handler(Looper.getMainLooper())
    val appBarViewModel2: AppBarViewModel by activityViewModels()
    /**
     * Any PhoneNumberDialogFragment that attaches to the parent fragment manager gets this
     * fragment as its text callback, which routes the entered number to onTextEntered.
     */
    private val dialogAttachListener = FragmentOnAttachListener { _, fragment ->
        if (fragment is PhoneNumberDialogFragment) {
            fragment.stringUpdateListener = this@GsmFragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Register a fragment listener to attach the callback to the phone number dialog fragment
        this.parentFragmentManager.addFragmentOnAttachListener(dialogAttachListener)
    }

    /**
     * Unregisters before detaching so the parent manager stops holding a listener that points at
     * this fragment.
     */
    override fun onDetach() {
        this.parentFragmentManager.removeFragmentOnAttachListener(dialogAttachListener)
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        setTitle(getString(R.string.fragment_settings_gsm_title))
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_settings_gsm,
            container,
            false
        )
        // Lets LiveData used by the binding follow the view lifecycle instead of the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onOffline() {
        binding.offlineError.visibility = View.VISIBLE
        // Rebuilds the options menu so it can reflect the offline state.
        activity?.invalidateOptionsMenu()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // SipToggleRunnable calls requireContext, which throws once the fragment is detached, so
        // pending runs are cancelled here.
        handler.removeCallbacks(sipActivationRunnable)
        handler.removeCallbacks(sipDeactivationRunnable)
        // setupVoipSwitch adds an observer with the fragment as owner on every call, so observers
        // would pile up across view recreations without this removal.
        gsmViewModel.updateAvailable.removeObservers(this)
        // GSM-only with a valid token clears notifications; not GSM-only with an invalid token
        // sets auto-start; the other two combinations do nothing.
        if (gsmOnly && Session.tokenValid) {
            sipService.clearNotifications(requireContext())
        } else if (!gsmOnly && !Session.tokenValid) {
            sipService.setAutoStart(requireContext())
        }
        appBarViewModel.gsmOn.value = gsmOnly
    }

    fun updateCallThroughData() {
        // In manual mode the stored value is treated as a region code, for example "CH" becomes
        // "Switzerland" under an English locale.
        if (callthroughNumberHelper.isAutoCallthrough(requireContext())) {
            binding.fragmentSettingsGsmCallThroughData.text = getString(R.string.automatic_mode)
        } else {
            val country = callthroughNumberHelper.sharedPreferences
                .getString(
                    requireContext().getString(R.string.callthrough_key),
                    ""
                )

            binding.fragmentSettingsGsmCallThroughData.text = Locale("", country.toString()).displayCountry
        }
    }

    fun loadCallThroughNumber() {
        val callThroughInfo = Session.callThroughInfo
        // Only a non-empty Session number replaces phoneNumber; otherwise the current value, such
        // as one typed in the dialog, is kept, and the UI is refreshed either way.
        if (callThroughInfo?.phoneNumber?.isNotEmpty() == true) {
            hasPhoneNumber = true
            phoneNumber = callThroughInfo.phoneNumber
        }
        updatePhoneNumberData()
    }

    override fun onOnline() {
        loadCallThroughNumber()
        updateCallThroughData()
        setupVoipSwitch()
        binding.offlineError.visibility = View.GONE
        activity?.invalidateOptionsMenu()
    }

    fun setupVoipSwitch() {
        // Starts the coroutine that fills updateAvailable from the repository database.
        gsmViewModel.checkForUpdate()
        gsmViewModel.updateAvailable.observe(this@GsmFragment) { available: Boolean ->
            // the value is not acted upon here
        }
        gsmOnly = sharedPreferences
            .getBoolean(
                getString(R.string.sharedpreference_gsm_only), false
            )
        // loadCallThroughNumber runs first, so a GsmOnlyToggleListener may already be attached and
        // will fire if this changes the checked state.
        binding.fragmentSettingsGsmVoipSwitch.isChecked = gsmOnly
    }

    fun updatePhoneNumberData() {
        // Must be assigned before the check, because the ViewModel reports false while the number
        // is unset; an empty string takes the disabled branch.
        gsmViewModel.phoneNumber = phoneNumber
        if (gsmViewModel.hasPhoneNumber()) {
            binding.fragmentSettingsGsmPhoneNumberData.text = phoneNumber
            binding.callThroughIcon.setImageResource(
                R.drawable.ic_icon_edit_solid_black
            )
            binding.fragmentSettingsGsmCallThrough.alpha = 1f
            binding.fragmentSettingsGsmVoipSwitch.isEnabled = true
            binding.fragmentSettingsGsmVoipSwitch.isClickable = true
            binding.fragmentSettingsGsmVoip.alpha = 1f
            // The toggle listener exists only while a number is set; the else branch removes it,
            // so switch changes without a number are ignored.
            binding.fragmentSettingsGsmVoipSwitch.setOnCheckedChangeListener(GsmOnlyToggleListener(this))
            binding.fragmentSettingsGsmCallThrough.setOnClickListener {
                openLifecycleComponentListener.hideFragment(
                    CallThroughNumberFragment()
                )
            }
        } else {
            binding.callThroughIcon.setImageResource(
                R.drawable.ic_icon_arrow_right_solid_white
            )
            binding.fragmentSettingsGsmPhoneNumberData.text = getString(R.string.settings_register_gsm_not_set)
            binding.fragmentSettingsGsmCallThrough.alpha = .5f
            binding.fragmentSettingsGsmVoipSwitch.isEnabled = false
            binding.fragmentSettingsGsmVoipSwitch.isClickable = false
            binding.fragmentSettingsGsmVoip.alpha = .5f
            binding.fragmentSettingsGsmCallThrough.setOnClickListener(null)
            binding.fragmentSettingsGsmVoipSwitch.setOnCheckedChangeListener(null)
        }

        binding.fragmentSettingsGsmPhoneNumber.setOnClickListener {
            // The dialog is prefilled with the current number, else the device number from
            // telephonyService, else an empty string.
            val initialPhoneNumber = if (phoneNumber.isNotEmpty()) phoneNumber else telephonyService.phoneNumber ?: ""
            phoneNumberDialogFragment = PhoneNumberDialogFragment.newInstance(initialPhoneNumber)
            phoneNumberDialogFragment.show(
                parentFragmentManager, PhoneNumberDialogFragment::class.java.canonicalName
            )
        }
    }

    override fun onTextEntered(value: String) {
        phoneNumber = value
        // The UI is refreshed even for an empty value, which disables the switch; a snackbar
        // confirms only a non-empty number.
        updatePhoneNumberData()
        if (phoneNumber.isNotEmpty()) {
            hasPhoneNumber = true
            showSnackbar(
                getString(R.string.settings_register_gsm_phone_number_saved), 
                "", 
                requireView(),
                null,
                null
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the fragment-scoped ViewModel with the injected factory; this must come before
        // loadCallThroughNumber, which uses gsmViewModel.
        gsmViewModel = ViewModelProviders.of(this, factory).get(GsmViewModel::class.java)
        sipActivationRunnable = SipToggleRunnable(
            SipToggleRunnable.State.SIP_START, this
        )
        sipDeactivationRunnable = SipToggleRunnable(
            SipToggleRunnable.State.SIP_STOP, this
        )
        loadCallThroughNumber()
        updateCallThroughData()
        setupVoipSwitch()
    }

    override fun onNetworkReady() {
        //no-op
    }

    /**
     * Either shows the SIP stack notification or clears notifications, depending on mode, using
     * the fragment's service and context at run time, so it must only run while the fragment is
     * attached.
     */
    class SipToggleRunnable(private val mode: State, private val fragment: GsmFragment) :
        Runnable {

        enum class State {
            SIP_STOP, SIP_START
        }

        override fun run() {
            when (mode) {
                State.SIP_START -> fragment.sipService.showStackNotification(fragment.requireContext(), false)
                State.SIP_STOP -> fragment.sipService.clearNotifications(fragment.requireContext())
            }
        }
    }

}
