/*
 * Drives the in-call screen by mirroring the call service's call list into the shared
 * CallViewModel, the caller header, the call menu buttons and the toolbar icons. Button taps go to
 * the injected NotificationHandler and CallController, or open the search, dialpad and video
 * screens. Lifecycle calls come in pairs: the call-list observer is added in onCreate and removed
 * in onDestroy, click listeners are set in onStart and cleared in onStop, and the proximity sensor
 * is registered in onResume and unregistered in onPause. Audio output follows an
 * AudioManagerHelper and a BluetoothHeadsetSelection built in onViewCreated, whose state LiveData
 * redraws the output-device button.
 */
package com.nordemex.elnezo.ui.main.call.callview

import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.transition.Slide
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.di.preferences.AccountStore
import app.call.service.ProximitySensorController
import app.call.service.CallController
import app.call.service.CallServiceImpl
import app.conference.stream.ConferenceRegistry
import app.connection.NfonConnectionManager
import app.ui.messages.DialogOptions
import app.session.Session
import com.nordemex.elnezo.ui.shared.SubFragment
import app.ui.call.CallController as CallHelper
import app.ui.call.TooltipBalloonBuilder
import app.call.ui.list.CallMenuGestureHandler
import android.bluetooth.BluetoothProfile
import app.bluetooth.headset.BluetoothHeadsetSelectionState
import app.bluetooth.headset.HeadsetServiceListener
import app.dialpad.ui.DialpadFragment
import app.factories.shared.OfflineBannerHost
import app.factories.shared.FragmentNavigator
import app.callforwarding.search.SearchCallback
import app.phonebook.AppUtils
import app.sip.base.NotificationHandler
import app.sip.videoroom.state.VideoRoomUtils
import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.core.service.conference.streamschemas.Conference
import com.nordemex.elnezo.shared.AudioManagerHelper
import com.nordemex.elnezo.ui.main.call.callview.bluetoothheadsetselection.BluetoothHeadsetSelection
import com.nordemex.elnezo.ui.main.call.callview.conference.manage.ManageConferenceFragment
import com.nordemex.elnezo.ui.main.call.callview.video.VideoFragment
import com.nordemex.elnezo.ui.main.search.SearchDialogFragment
import com.nordemex.sipservice.internal.videoroom.TemporaryRoomInformation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.showAlignBottom
import mobile.app.sunrise.cloudpbx.R
import java.util.UUID
import javax.inject.Inject

/**
 * The lint suppression covers the touch listener that onViewCreated puts on the call menu toggle.
 */
@SuppressLint("ClickableViewAccessibility")
class CallFragment : SubFragment(false), OfflineBannerHost, SearchCallback {
    companion object

    // Caches view lookups by id until the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns null while the fragment has no view. A found view is kept per id. A miss is stored
     * as null and reads back as null, so the next call looks it up again and still finds a view
     * that appears later. Most callers cast the result or apply !!, so they need the view and the
     * id to exist.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Called from onDestroyView, so views of a destroyed layout are never handed out after a new
     * view is inflated.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Never assigned in this class and must be set before openManageConference runs, or the
     * lateinit access throws.
     */
    lateinit var openLifecycleComponentListener: FragmentNavigator

    /**
     * Scoped to the activity, so this state is shared with any other fragment of the same
     * activity. It is created lazily through the injected factory on first access, so injection
     * must finish first.
     */
    val callViewModel: CallViewModel by activityViewModels { factory }

    /**
     * Created and attached to the activity in onCreate. It is registered in onResume and
     * unregistered in onPause.
     */
    private lateinit var callSensorManager: ProximitySensorController

    /**
     * Written only by callListObserver and read by refreshCallButtons to choose between the add
     * and merge buttons.
     */
    private var callCount: Int = 0

    /**
     * Null until onViewCreated builds it, so every use before then goes through ?. and does
     * nothing.
     */
    var audioManagerHelper: AudioManagerHelper? = null

    /**
     * Built in onViewCreated and released in onDestroyView. Its state LiveData feeds
     * updateSpeakerUi through bluetoothStateObserver.
     */
    var bluetoothHeadsetSelection: BluetoothHeadsetSelection? = null

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var nfonConnectionManager: NfonConnectionManager

    @Inject
    lateinit var callService: CallController

    @Inject
    lateinit var sipCommand: NotificationHandler

    @Inject
    lateinit var accountManager: AccountStore

    @Inject
    lateinit var callHelper: CallHelper

    @Inject
    lateinit var tooltipHelper: TooltipBalloonBuilder

    /**
     * Runs for every call-list update while the fragment is at least started, because it is
     * observed with the fragment as owner. Example: one HOLD call and one ACTIVE call give
     * callCount 2, so merge shows and add hides. The active call becomes currentCall and gets the
     * in-call header, and the buttons are enabled.
     */
    private val callListObserver = Observer<CallServiceImpl.CallListState> { callList ->
        callCount = callList.activeCalls.size
        refreshCallButtons()
        if (callList.activeCalls.isNotEmpty()) {
            // The first call not on hold becomes the current call. It is null when every call is
            // held.
            callViewModel.currentCall = callList.activeCalls.firstOrNull { it.status != CallState.HOLD }

            // With every call held, the menu is disabled, the caller area shows the first held
            // call and the header list is emptied. updateMuteToggle(HOLD) disables the buttons a
            // second time.
            if (callViewModel.currentCall == null) {
                updateCallButtons(false)
                updateHoldState()
                callViewModel.items.clear()
                if (callList.activeCalls.find { it.status == CallState.HOLD } != null) {
                    updateMuteToggle(CallState.HOLD)
                }
            } else {
                callViewModel.currentCall?.let {
                    // A DIALING call keeps the existing header list and caller area, so the
                    // DIALING branch of the when below is never reached from here.
                    if (it.status != CallState.DIALING) {
                        callViewModel.items.clear()

                        when (it.status) {
                            CallState.RINGING -> callViewModel.addHeader(getString(R.string.ringing_list_element_ringing))
                            CallState.ACTIVE -> callViewModel.addHeader(getString(R.string.incall_in_call))
                            CallState.DIALING -> callViewModel.addHeader(getString(R.string.incall_dialing))
                            CallState.HOLD -> callViewModel.addHeader(getString(R.string.incall_on_hold))
                            else -> {
                            }
                        }
                        updateInCallUi(it)
                    }

                    // Only an ACTIVE call enables the buttons and labels the end button as ending
                    // the call. Every other status disables them, and the same button is labelled
                    // as cancel.
                    when (it.status) {
                        CallState.ACTIVE -> {
                            updateMuteToggle(CallState.ACTIVE)
                            (findCachedView(R.id.fragment_call_callmenu_btn_endcall_text) as TextView).text =
                                    getString(R.string.end_call_action)
                            updateHoldState()
                        }
                        else -> {
                            updateMuteToggle(CallState.RINGING)
                            (findCachedView(R.id.fragment_call_callmenu_btn_endcall_text) as TextView).text =
                                    getString(R.string.btn_cancel)
                        }
                    }
                }
            }
        }
    }

    private var dialpadFragment: DialpadFragment? = null

    /**
     * One shared instance, so onViewCreated can remove it before observing again.
     */
    private val bluetoothStateObserver = Observer<BluetoothHeadsetSelectionState> {
        updateSpeakerUi(it)
    }

    /**
     * These listeners are built from a number and this fragment. What each number selects lives in
     * CallFragmentClickListener.
     */
    private val deviceSelectionClickListener = CallFragmentClickListener(6, this)

    /**
     * Installed by updateSpeakerUi only while the headset state lists at least one device. A tap
     * opens a single-choice dialog of output options with the current selection checked. Without a
     * selection the checked index is -1.
     */
    private val bluetoothDeviceClickListener = View.OnClickListener {
        val availableOutputDevices =
                bluetoothHeadsetSelection?.getSelectionOptions() ?: arrayListOf()
        val selectedIndex = bluetoothHeadsetSelection?.state?.value?.selectedIndex ?: -1
        val positiveClickListener = DialogInterface.OnClickListener { dialog, which ->
            val selectedAudioDevice = availableOutputDevices[which]
            // With no current call or call id nothing is switched, but the dialog is still
            // dismissed.
            if (callViewModel.currentCall?.callId != null) {
                if (selectedAudioDevice == getString(R.string.incall_options_phone)) {
                    audioManagerHelper?.applyAudioMode(AudioManagerHelper.AudioMode.Earpiece, true)
                    sipCommand.showUpdatedCallNotification(requireContext(), accountManager.getAccountId(), callViewModel.currentCall!!.callId, false)
                } else if (selectedAudioDevice == getString(R.string.incall_options_speaker)) {
                    audioManagerHelper?.applyAudioMode(AudioManagerHelper.AudioMode.Speaker, true)
                    sipCommand.showUpdatedCallNotification(requireContext(), accountManager.getAccountId(), callViewModel.currentCall!!.callId, true)
                } else {
                    audioManagerHelper?.applyAudioMode(AudioManagerHelper.AudioMode.Bluetooth, true)
                }
            }
            dialog.dismiss()
        }
        val dialog = DialogOptions()
        dialog.itemsListener = positiveClickListener
        dialog.items = availableOutputDevices.toTypedArray()
        dialog.checkedItem = selectedIndex

        showDialog(dialog)
    }

    private val backClickListener = View.OnClickListener {
        showBaseMenu()
    }

    /**
     * Passes a null transfer id, so a pick in the search dialog starts a new call through search.
     */
    private val addClickListener = View.OnClickListener { showSearchDialog(null) }

    private val endCallClickListener = CallFragmentClickListener(2, this)

    private val videoClickListener = CallFragmentClickListener(7, this)

    private val transferClickListener = CallFragmentClickListener(8, this)

    private val holdClickListener = CallFragmentClickListener(3, this)

    /**
     * Does nothing without a current call or while detached. It sends "*" and then "0" through
     * showMissedCallNotification for the current call. After 750 ms it looks up the first held
     * call and calls showIncomingCallNotification with false on it, the same step unholdCall
     * takes.
     */
    private val mergeClickListener = View.OnClickListener {
        if (callViewModel.currentCall != null && context != null) {
            sipCommand.showMissedCallNotification(requireContext(), accountManager.getAccountId(), callViewModel.currentCall!!.callId, "*")
            sipCommand.showMissedCallNotification(requireContext(), accountManager.getAccountId(), callViewModel.currentCall!!.callId, "0")
            val handler = Handler(Looper.getMainLooper())
            // The delayed block calls requireContext, so it throws if the fragment has been
            // detached within the 750 ms.
            handler.postDelayed({
                val calls = callService.getIncomingCalls()
                val onHoldItem = calls.firstOrNull { it.status == CallState.HOLD }
                onHoldItem?.let { sipCommand.showIncomingCallNotification(requireContext(), accountManager.getAccountId(), onHoldItem.callId, false) }
            }, 750)
        }
    }

    /**
     * Creates the dialpad once and reuses it afterwards. The isAdded check stops a second tap from
     * showing the same dialog while it is already up. It shows nothing while the fragment has no
     * activity.
     */
    private val dialpadClickListener: (View) -> Unit = {
        val storedDialpadFragment = dialpadFragment
        if (storedDialpadFragment == null) {
            dialpadFragment = DialpadFragment.newInstance(false, true)
        }
        val registeredDialpadFragment = dialpadFragment

        if (registeredDialpadFragment != null && !registeredDialpadFragment.isAdded) {
            val manager = activity?.supportFragmentManager
            if (manager != null) {
                registeredDialpadFragment.show(manager, "inCallDialpad")
            }
        }
    }

    private val pullToGsmClickListener = CallFragmentClickListener(5, this)

    private val muteClickListener = CallFragmentClickListener(4, this)

    /**
     * Only acts while the extended menu is visible. The extended menu is hidden before the delayed
     * transition starts, so the slide affects the base menu made visible after it.
     */
    fun showBaseMenu() {
        if (findCachedView(R.id.fragment_call_menu_extended)!!.visibility == View.VISIBLE) {
            findCachedView(R.id.fragment_call_menu_extended)!!.visibility = View.GONE
            val transition = Slide()
            TransitionManager.beginDelayedTransition(findCachedView(R.id.fragment_call_ll_bottom) as ConstraintLayout, transition)
            findCachedView(R.id.fragment_call_menu_base)!!.visibility = View.VISIBLE
        }
    }

    /**
     * The mirror of showBaseMenu, and a no-op when the extended menu already shows.
     */
    fun showExtendedMenu() {
        if (findCachedView(R.id.fragment_call_menu_extended)!!.visibility != View.VISIBLE) {
            findCachedView(R.id.fragment_call_menu_base)!!.visibility = View.GONE
            val transition = Slide()
            TransitionManager.beginDelayedTransition(findCachedView(R.id.fragment_call_ll_bottom) as ConstraintLayout, transition)
            findCachedView(R.id.fragment_call_menu_extended)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Throws if the layout has no offline_banner, because of the !!.
     */
    override fun getBannerView(): View {
        return findCachedView(R.id.offline_banner)!!
    }

    /**
     * A non-null transfer id means the search was opened by onTransferTargetSelected. That id and
     * the picked number go to showConnectionNotification. Otherwise a new call to the picked name
     * and number is started through the view model.
     */
    override fun search(name: String, number: String, transferCallId: String?) {
        if (transferCallId != null) {
            sipCommand.showConnectionNotification(requireContext(), accountManager.getAccountId(), transferCallId, number)
        } else {
            callViewModel.startCall(this, callHelper, name, number)
        }
    }

    /**
     * False when there is no current call or it has no number.
     */
    private fun isOwnNumberCheck(): Boolean =
        callViewModel.currentCall?.number?.let { AppUtils.isOwnNumber(it) } ?: false

    /**
     * hangUp, rejectCall, holdCall and unholdCall only pass the account id and call id on to the
     * NotificationHandler. holdCall and unholdCall differ only in the boolean they pass.
     */
    fun hangUp(callId: String) {
        sipCommand.showDiversionNotification(requireContext(), accountManager.getAccountId(), callId)
    }

    override fun getSharedPreferences(): SharedPreferences {
        return sharedPreferences
    }

    /**
     * The call-list observer is tied to the fragment's lifecycle, not the view's. It keeps
     * reacting across view re-creation and is removed in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        callService.observeCallEvents().observe(this, callListObserver)
        callSensorManager = ProximitySensorController()
        callSensorManager.attach(requireActivity())
        super.onCreate(savedInstanceState)
    }

    fun openManageConference(conference: Conference) {
        openLifecycleComponentListener.hideFragment(ManageConferenceFragment.newInstance(conference.uuid))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_call, container, false)
    }

    /**
     * Keeps the buttons enabled while offline only if a current call exists.
     */
    override fun onOffline() {
        showOfflineBanner()
        updateCallButtons(callViewModel.currentCall != null)
    }

    /**
     * When no calls remain, audio is switched back to the earpiece before the fragment goes away.
     * The helper is null if no view was ever created.
     */
    override fun onDestroy() {
        callService.observeCallEvents().removeObserver(callListObserver)
        if (callService.getIncomingCalls().isEmpty()) {
            audioManagerHelper?.applyAudioMode(AudioManagerHelper.AudioMode.Earpiece, true)
        }
        super.onDestroy()
    }

    fun unholdCall(callId: String) {
        sipCommand.showIncomingCallNotification(requireContext(), accountManager.getAccountId(), callId, false)
    }

    fun holdCall(callId: String) {
        sipCommand.showIncomingCallNotification(requireContext(), accountManager.getAccountId(), callId, true)
    }

    /**
     * Applied in onViewCreated and again in onResume, so the dark background returns after another
     * screen changed the shared toolbar.
     */
    fun setToolbarBackground() {
        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar)
        toolbar.background = ResourcesCompat.getDrawable(requireContext().resources, R.color.colorLightBlack, null)
    }

    /**
     * Back online, buttons are enabled only for a current call in ACTIVE state, through
     * updateMuteToggle.
     */
    override fun onOnline() {
        hideOfflineBanner()
        if (callViewModel.currentCall == null) {
            updateCallButtons(false)
        } else {
            updateMuteToggle(callViewModel.currentCall!!.status)
        }
    }

    /**
     * The button is disabled and dimmed to 40% opacity. Its label is only dimmed, and a null label
     * is skipped.
     */
    fun disableButton(buttonView: View, textView: View?) {
        buttonView.isEnabled = false
        buttonView.alpha = 0.4f
        textView?.alpha = 0.4f
    }

    override fun onPause() {
        super.onPause()
        callSensorManager.unregister()
    }

    fun enableButton(buttonView: View, textView: View?) {
        buttonView.isEnabled = true
        buttonView.alpha = 1.0f
        textView?.alpha = 1.0f
    }

    /**
     * Looks these views up directly, not through the cache. It needs a view, because requireView
     * throws otherwise. Example: name "Anna Berg" and number "123" show the name as title, "123"
     * or the on-hold text as subtitle, and the initials from AppUtils.getInitials. An empty name,
     * or a name equal to the number, shows the number as title and hides initials and icon.
     */
    fun updateInCallUi(call: CallItem) {
        val view = requireView()
        val contactNameView = view.findViewById<TextView>(R.id.fragment_call_in_call_content_title)
        val contactNumberView = view.findViewById<TextView>(R.id.fragment_call_in_call_content_subtitle)
        val initials = view.findViewById<TextView>(R.id.fragment_call_in_call_content_initials)
        val icon = view.findViewById<ImageView>(R.id.fragment_call_in_call_content_icon)
        if (call.name != "" && call.name != call.number) {
            initials.visibility = View.VISIBLE
            icon.visibility = View.VISIBLE
            contactNameView?.text = call.name
            if (call.isOnHold) {
                contactNumberView?.text = getString(R.string.incall_on_hold)
            } else {
                contactNumberView?.text = call.number
            }
            initials.text = AppUtils.getInitials(call.name)
            // Blank initials hide the initials text, while the icon stays visible with its
            // foreground intact.
            if (!initials.text.isBlank()) {
                icon.foreground = null
                initials.visibility = View.VISIBLE
            } else {
                initials.visibility = View.GONE
            }
        } else {
            contactNameView?.text = call.number

            if (call.isOnHold) {
                contactNumberView?.text = getString(R.string.incall_on_hold)
            } else {
                contactNumberView?.text = ""
            }
            initials.visibility = View.GONE
            icon.visibility = View.GONE
        }

        val holdButtonView = findCachedView(R.id.fragment_call_callmenu_btn_hold) as ImageView
        val holdButtonTextView = findCachedView(R.id.fragment_call_callmenu_hold_text) as TextView
        // A held call shows the unhold icon with the swap-call label.
        if (call.isOnHold) {
            holdButtonView.setImageResource(R.drawable.ic_icon_call_unhold_solid_black)
            holdButtonTextView.text = getString(R.string.swap_call)
        } else {
            holdButtonView.setImageResource(R.drawable.ic_icon_call_hold_solid_black)
            holdButtonTextView.text = getString(R.string.hold_call)
        }

        //update toolbar
        val toolbar = view.rootView.findViewById<Toolbar>(R.id.toolbar)
        val addIcon = toolbar.findViewById<ImageView>(R.id.toolbar_add_icon)
        val videoIcon = toolbar.findViewById<ImageView>(R.id.toolbar_video_icon)
        val backIcon = toolbar.findViewById<ImageView>(R.id.toolbar_back_icon)
        // Each refresh makes the toolbar's back, add and video icons visible again and sets their
        // listeners.
        addIcon.visibility = View.VISIBLE
        videoIcon.visibility = View.VISIBLE
        backIcon.visibility = View.VISIBLE
        backIcon.setOnClickListener(backClickListener)

        videoIcon.setOnClickListener(videoClickListener)
        addIcon.setOnClickListener(addClickListener)
    }

    /**
     * The call id goes to the search dialog and returns through search, where it selects the
     * transfer path.
     */
    fun onTransferTargetSelected(callId: String) {
        showSearchDialog(callId)
    }

    override fun onResume() {
        super.onResume()
        callSensorManager.register()
        setToolbarBackground()
    }

    /**
     * Acts only when the mute button exists. Only ACTIVE enables the call buttons, and HOLD and
     * every other state disable them.
     */
    fun updateMuteToggle(callState: CallState) {
        if (findCachedView(R.id.fragment_call_callmenu_btn_mutetoggle) as ImageView? != null) {
            when (callState) {
                CallState.ACTIVE -> updateCallButtons(true)
                CallState.HOLD -> updateCallButtons(false)
                else -> updateCallButtons(false)
            }
        }
    }

    /**
     * Needs the view, which exists by now because onViewCreated has run. The extended menu has its
     * own end-call and mute containers under the same ids as the base menu. The cache keeps one
     * view per id, so those two are found by searching inside the extended menu.
     */
    override fun onStart() {
        (findCachedView(R.id.fragment_call_callmenu_container_mutetoggle) as ConstraintLayout).setOnClickListener(muteClickListener)
        (findCachedView(R.id.fragment_call_callmenu_container_endcall) as ConstraintLayout).setOnClickListener(endCallClickListener)
        findCachedView(R.id.fragment_call_menu_extended)!!.findViewById<ConstraintLayout>(R.id.fragment_call_callmenu_container_endcall).setOnClickListener(endCallClickListener)
        findCachedView(R.id.fragment_call_menu_extended)!!.findViewById<ConstraintLayout>(R.id.fragment_call_callmenu_container_mutetoggle).setOnClickListener(muteClickListener)
        (findCachedView(R.id.fragment_call_callmenu_btn_mergecall) as ImageView).setOnClickListener(mergeClickListener)
        (findCachedView(R.id.fragment_call_callmenu_btn_addcall) as ImageView).setOnClickListener(addClickListener)

        (findCachedView(R.id.fragment_call_callmenu_container_hold) as ConstraintLayout).setOnClickListener(holdClickListener)
        (findCachedView(R.id.fragment_call_callmenu_container_transfer) as ConstraintLayout).setOnClickListener(transferClickListener)
        (findCachedView(R.id.fragment_call_callmenu_container_device_selection) as ConstraintLayout).setOnClickListener(deviceSelectionClickListener)
        (findCachedView(R.id.fragment_call_callmenu_container_dialpadtoggle) as ConstraintLayout).setOnClickListener(dialpadClickListener)
        (findCachedView(R.id.fragment_call_callmenu_container_pulltogsm) as ConstraintLayout).setOnClickListener(pullToGsmClickListener)
        super.onStart()
    }

    /**
     * Called with true only for an ACTIVE current call. Example: a stored phone number,
     * viewModel.enabled true, enabled true and a non-own number enable pull-to-GSM, and any one of
     * them failing disables it.
     */
    fun updateCallButtons(enabled: Boolean) {
        val phoneNumber: String? = callViewModel.phoneNumber

        val pullToGsmButton = findCachedView(R.id.fragment_call_callmenu_btn_pulltogsm) as ImageView
        if (phoneNumber.isNullOrEmpty().not() && callViewModel.enabled && enabled && !isOwnNumberCheck()) {
            enableButton(pullToGsmButton, findCachedView(R.id.fragment_call_callmenu_pulltogsm_text) as TextView?)
        } else {
            disableButton(pullToGsmButton, findCachedView(R.id.fragment_call_callmenu_pulltogsm_text) as TextView?)
        }

        //update top bar icons
        val toolbar = requireView().rootView.findViewById<Toolbar>(R.id.toolbar)
        val addIcon = toolbar.findViewById<ImageView>(R.id.toolbar_add_icon)
        val videoIcon = toolbar.findViewById<ImageView>(R.id.toolbar_video_icon)
        // The mute buttons in both menus, the dialpad toggle and the toolbar add and video icons
        // follow enabled. Only the disabling branch touches the menu's video button.
        if (enabled) {
            val muteButton = findCachedView(R.id.fragment_call_callmenu_btn_mutetoggle) as ImageView
            enableButton(muteButton, findCachedView(R.id.fragment_call_callmenu_mutetoggle_text) as TextView?)
            enableButton(findCachedView(R.id.fragment_call_menu_extended)!!.findViewById<ImageView>(R.id.fragment_call_callmenu_btn_mutetoggle), findCachedView(R.id.fragment_call_menu_extended)!!.findViewById<TextView>(R.id.fragment_call_callmenu_mutetoggle_text))

            val dialpadButton = findCachedView(R.id.fragment_call_callmenu_btn_dialpadtoggle) as ImageView
            enableButton(dialpadButton, findCachedView(R.id.fragment_call_callmenu_dialpadtoggle_text) as TextView?)

            enableButton(addIcon, null)
            enableButton(videoIcon, null)
        } else {
            val muteButton = findCachedView(R.id.fragment_call_callmenu_btn_mutetoggle) as ImageView
            disableButton(muteButton, findCachedView(R.id.fragment_call_callmenu_mutetoggle_text) as TextView?)
            disableButton(findCachedView(R.id.fragment_call_menu_extended)!!.findViewById<ImageView>(R.id.fragment_call_callmenu_btn_mutetoggle), findCachedView(R.id.fragment_call_menu_extended)!!.findViewById<TextView>(R.id.fragment_call_callmenu_mutetoggle_text))

            val dialpadButton = findCachedView(R.id.fragment_call_callmenu_btn_dialpadtoggle) as ImageView
            disableButton(dialpadButton, findCachedView(R.id.fragment_call_callmenu_dialpadtoggle_text) as TextView?)

            val videoButton = findCachedView(R.id.fragment_call_callmenu_video_btn) as ImageView
            disableButton(videoButton, findCachedView(R.id.fragment_call_callmenu_video_text) as TextView?)
            disableButton(addIcon, null)
            disableButton(videoIcon, null)
        }

        // Picks the last call that is RINGING or DIALING, so isRingingOrDialing is true exactly
        // when such a call exists.
        val latestRingingCall = callService.getIncomingCalls().lastOrNull { it.status == CallState.RINGING || it.status == CallState.DIALING }
        val isRingingOrDialing = latestRingingCall?.let {
            (it.status == CallState.RINGING || it.status == CallState.DIALING)
        } ?: false

        // Merge and add are disabled while any call rings or dials, or when the current call is to
        // the user's own number.
        if (isRingingOrDialing || isOwnNumberCheck()) {
            val mergeCallButton = findCachedView(R.id.fragment_call_callmenu_btn_mergecall) as ImageView
            disableButton(mergeCallButton, findCachedView(R.id.fragment_call_callmenu_merge_call_text) as TextView?)

            val addCallButton = findCachedView(R.id.fragment_call_callmenu_btn_addcall) as ImageView
            disableButton(addCallButton, findCachedView(R.id.fragment_call_callmenu_addcall_text) as TextView?)
        } else {
            val mergeCallButton = findCachedView(R.id.fragment_call_callmenu_btn_mergecall) as ImageView
            enableButton(mergeCallButton, findCachedView(R.id.fragment_call_callmenu_merge_call_text) as TextView?)

            val addCallButton = findCachedView(R.id.fragment_call_callmenu_btn_addcall) as ImageView
            enableButton(addCallButton, findCachedView(R.id.fragment_call_callmenu_addcall_text) as TextView?)
        }

        // Runs after the enable step so that visibility (merge versus add) is set from callCount
        // on top of it.
        refreshCallButtons()

        val audioSource = findCachedView(R.id.fragment_call_callmenu_btn_device_selection) as ImageView
        if (enabled) {
            enableButton(audioSource, findCachedView(R.id.fragment_call_callmenu_device_selection_text) as TextView?)
        } else {
            disableButton(audioSource, findCachedView(R.id.fragment_call_callmenu_device_selection_text) as TextView?)
        }

        // Runs last and depends only on the own-number check, so it overrides the dialpad state
        // set above. Example: enabled false and a non-own number end with the dialpad enabled.
        val dialpadToggle = findCachedView(R.id.fragment_call_callmenu_btn_dialpadtoggle) as ImageView
        if (isOwnNumberCheck()) {
            disableButton(dialpadToggle, findCachedView(R.id.fragment_call_callmenu_dialpadtoggle_text) as TextView?)
        } else {
            enableButton(dialpadToggle, findCachedView(R.id.fragment_call_callmenu_dialpadtoggle_text) as TextView?)
        }
    }

    /**
     * Null while the fragment is not attached.
     */
    fun getHostContext(): Context? {
        return context
    }

    /**
     * Clears the listeners set in onStart, so taps between onStop and the next onStart do nothing.
     */
    override fun onStop() {
        super.onStop()
        (findCachedView(R.id.fragment_call_callmenu_container_mutetoggle) as ConstraintLayout).setOnClickListener(null)
        (findCachedView(R.id.fragment_call_callmenu_container_endcall) as ConstraintLayout).setOnClickListener(null)
        findCachedView(R.id.fragment_call_menu_extended)!!.findViewById<ConstraintLayout>(R.id.fragment_call_callmenu_container_endcall).setOnClickListener(null)
        findCachedView(R.id.fragment_call_menu_extended)!!.findViewById<ConstraintLayout>(R.id.fragment_call_callmenu_container_mutetoggle).setOnClickListener(null)
        (findCachedView(R.id.fragment_call_callmenu_btn_mergecall) as ImageView).setOnClickListener(null)
        (findCachedView(R.id.fragment_call_callmenu_btn_addcall) as ImageView).setOnClickListener(null)
        (findCachedView(R.id.fragment_call_callmenu_container_hold) as ConstraintLayout).setOnClickListener(null)
        (findCachedView(R.id.fragment_call_callmenu_container_transfer) as ConstraintLayout).setOnClickListener(null)
        (findCachedView(R.id.fragment_call_callmenu_container_device_selection) as ConstraintLayout).setOnClickListener(null)
        (findCachedView(R.id.fragment_call_callmenu_container_dialpadtoggle) as ConstraintLayout).setOnClickListener(null)
        (findCachedView(R.id.fragment_call_callmenu_container_pulltogsm) as ConstraintLayout).setOnClickListener(null)
        (findCachedView(R.id.fragment_call_callmenu_container_video) as ConstraintLayout).setOnClickListener(null)
    }

    /**
     * Shows the first call not on hold, or else the first held call. With no calls the caller area
     * is left as it is.
     */
    fun updateHoldState() {
        if (callService.getIncomingCalls().isNotEmpty()) {
            callService.getIncomingCalls().firstOrNull { it.status != CallState.HOLD }.also {
                if (it != null) {
                    updateInCallUi(it)
                } else {
                    callService.getIncomingCalls().firstOrNull { call -> call.status == CallState.HOLD }?.let { call ->
                        updateInCallUi(call)
                    }
                }
            }
        }
    }

    /**
     * Order matters. The audio helper must exist before the headset selection that takes it, and
     * both before the mute and speaker state is read from them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setToolbarBackground()

        audioManagerHelper = AudioManagerHelper(requireContext(), nfonConnectionManager)
        bluetoothHeadsetSelection = BluetoothHeadsetSelection(requireContext(), audioManagerHelper!!)
        // The headset proxy tells this screen's selection of a headset already connected (as the call list does).
        bluetoothHeadsetSelection?.run { bluetoothAdapter?.getProfileProxy(context, HeadsetServiceListener(this), BluetoothProfile.HEADSET) }

        // Removing first keeps the shared observer from being registered twice. The view lifecycle
        // owner drops it when the view is destroyed.
        bluetoothHeadsetSelection?.state?.apply {
            removeObserver(bluetoothStateObserver)
            observe(viewLifecycleOwner, bluetoothStateObserver)
        }
        // If the speaker is already on, the mode is applied again and the button is drawn from
        // speakerphoneOn, since a null state takes the non-Bluetooth branch of updateSpeakerUi.
        val currentMode = audioManagerHelper?.speakerphoneOn
        if (currentMode != null && currentMode) {
            audioManagerHelper?.applyAudioMode(AudioManagerHelper.AudioMode.Speaker, true)
            updateSpeakerUi(null)
        }

        // The mute icon and its description come from the microphone state, and are written to the
        // base and extended menus alike.
        if (audioManagerHelper?.microphoneMuted == true) {
            (findCachedView(R.id.fragment_call_callmenu_btn_mutetoggle) as ImageView).setImageResource(R.drawable.ic_icon_mic_off_solid_black)
            findCachedView(R.id.fragment_call_menu_extended)!!.findViewById<ImageView>(R.id.fragment_call_callmenu_btn_mutetoggle).setImageResource(R.drawable.ic_icon_mic_off_solid_black)

            (findCachedView(R.id.fragment_call_callmenu_btn_mutetoggle) as ImageView).contentDescription = getString(R.string.content_description_call_fragment_microphone_muted)
            findCachedView(R.id.fragment_call_menu_extended)!!.findViewById<ImageView>(R.id.fragment_call_callmenu_btn_mutetoggle).contentDescription = getString(R.string.content_description_call_fragment_microphone_muted)
        } else {
            (findCachedView(R.id.fragment_call_callmenu_btn_mutetoggle) as ImageView).setImageResource(R.drawable.ic_icon_mic_on_solid_black)
            findCachedView(R.id.fragment_call_menu_extended)!!.findViewById<ImageView>(R.id.fragment_call_callmenu_btn_mutetoggle).setImageResource(R.drawable.ic_icon_mic_on_solid_black)

            (findCachedView(R.id.fragment_call_callmenu_btn_mutetoggle) as ImageView).contentDescription = getString(R.string.content_description_call_fragment_microphone_active)
            findCachedView(R.id.fragment_call_menu_extended)!!.findViewById<ImageView>(R.id.fragment_call_callmenu_btn_mutetoggle).contentDescription = getString(R.string.content_description_call_fragment_microphone_active)
        }

        (findCachedView(R.id.fragment_call_btn_callmenutoggle) as RelativeLayout)
                .setOnTouchListener(CallMenuGestureHandler(this, requireContext()))

        // The screen starts disabled with the video button hidden. The call-list observer enables
        // the buttons once a call is ACTIVE. updateMuteToggle(RINGING) disables them again on
        // purpose.
        updateCallButtons(false)
        updateHoldState()
        val video = findCachedView(R.id.fragment_call_callmenu_video_btn) as ImageView
        video.visibility = View.GONE
        val videoText = findCachedView(R.id.fragment_call_callmenu_video_text) as TextView
        videoText.visibility = View.GONE
        updateMuteToggle(CallState.RINGING)

        val offlineMessage =
                findCachedView(R.id.offline_banner_warning_message) as TextView
        // The in-call banner text is set before initOfflineBanner runs.
        offlineMessage.text = getString(R.string.offline_banner_message_in_call)
        initOfflineBanner()

        // The video tooltip shows until either of its buttons is tapped. Both buttons dismiss it
        // and store the same flag, so it is not shown on later views.
        if (!sharedPreferences.getBoolean(requireContext().getString(
                        R.string.sharedpreference_introduction_detail_view_dialog_shown), false)) {
            val context = requireContext()
            val builder = tooltipHelper.buildTooltip(context, "", 0,
                    TooltipBalloonBuilder.Companion.TooltipPosition(false, true, 0), true, false)
            builder.setArrowPosition(0.9f)
            val balloon = builder.build()

            val tooltipCancelBtn = balloon.getContentView().findViewById<TextView>(R.id.tooltip_cancel_btn)
            val tooltipNextBtn = balloon.getContentView().findViewById<TextView>(R.id.tooltip_next_btn)
            val tooltipTitle = balloon.getContentView().findViewById<TextView>(R.id.tooltip_title)
            val tooltipSubtitle = balloon.getContentView().findViewById<TextView>(R.id.tooltip_subtitle)

            tooltipTitle.text = getString(R.string.tooltip_call_detail_video_title)
            tooltipSubtitle.text = getString(R.string.tooltip_call_detail_video_subtitle)
            tooltipNextBtn.text = getString(R.string.tooltip_btn_next)

            tooltipCancelBtn.visibility = View.VISIBLE

            tooltipCancelBtn.setOnClick {
                balloon.dismiss()
                sharedPreferences.edit().putBoolean(getString(R.string.sharedpreference_introduction_detail_view_dialog_shown), true).apply()
            }
            tooltipNextBtn.setOnClick {
                balloon.dismiss()
                sharedPreferences.edit().putBoolean(getString(R.string.sharedpreference_introduction_detail_view_dialog_shown), true).apply()
            }

            // The balloon is anchored below the toolbar's video icon, with its arrow at 0.9 of its
            // width.
            val videoIcon = requireView().rootView.findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.toolbar_video_icon)
            videoIcon.showAlignBottom(balloon)
        }
    }

    /**
     * Each value is filled in only when it is missing. remark falls back from the own conference
     * member's uuid to the user's extension number, and transferTarget (the feed) gets a random UUID. Both are
     * then written into the current temporary room. With no current call, or no current room, the
     * !! throws.
     */
    fun setupTemporaryRoom() {
        if (callViewModel.currentCall?.remark == null) {
            val conference = ConferenceRegistry.getConferenceByCallLabel(callViewModel.currentCall?.callLabel!!)
            var memberNumber = conference?.getSelfMember()?.uuid
            callViewModel.currentCall?.let {
                if (memberNumber == null) {
                    memberNumber = Session.userInfo!!.activeUserExtension.extensionNumber
                }
                it.remark = memberNumber
            }
        }
        if (callViewModel.currentCall?.transferTarget == null) {
            callViewModel.currentCall?.let {
                it.transferTarget = UUID.randomUUID().toString()
            }
        }
        val roomStore = VideoRoomUtils.defaultHelper
        (roomStore.activeVideoRooms[roomStore.activeCallId]!! as TemporaryRoomInformation).memberUUID = callViewModel.currentCall?.remark!!
        (roomStore.activeVideoRooms[roomStore.activeCallId]!! as TemporaryRoomInformation).feedUUID = callViewModel.currentCall?.transferTarget!!
    }

    /**
     * This fragment is set as the dialog's listener, so the pick arrives in search. Nothing opens
     * while the fragment has no activity.
     */
    fun showSearchDialog(transferCallId: String?) {
        val searchDialog = SearchDialogFragment.newInstance(transferCallId)
        searchDialog.setSearchDialogListener(this)
        val manager = activity?.supportFragmentManager
        if (manager != null) {
            searchDialog.show(manager, "searchDialog")
        }
    }

    /**
     * Marks the current call as a conference before switching. It replaces the activity's call
     * content with the video screen and adds that change to the back stack, so Back returns to
     * this screen.
     */
    fun showVideoFragment() {
        val currentCall = callViewModel.currentCall
        currentCall?.let {
            it.isConference = true
        }
        val videoFragment = VideoFragment()
        val fragmentManager = requireActivity().supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        ft.replace(R.id.activity_call_content, videoFragment, "Details")
        ft.addToBackStack(VideoFragment::class.java.canonicalName)
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft.commit()
    }

    fun rejectCall(callId: String) {
        sipCommand.showRegistrationFailure(requireContext(), accountManager.getAccountId(), callId)
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED. With the camera allowed, local video is turned on,
     * the temporary room gets its member and feed ids, showMessageNotification is sent for the
     * current call, and the video screen opens. Without the permission and with requestIfNeeded
     * false, nothing happens.
     */
    fun requestVideoPermission(requestIfNeeded: Boolean) {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == 0) {
            callService.setLocalVideo(true)

            setupTemporaryRoom()

            callViewModel.currentCall?.let { sipCommand.showMessageNotification(requireContext(), accountManager.getAccountId(), it.callId) }

            showVideoFragment()
        } else if (requestIfNeeded && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != 0) {
            // A stored permanently-denied flag sends the user to the app's system settings page,
            // because asking again would not show a prompt. Otherwise the permission is requested,
            // and the result is delivered to the activity with request code 22.
            if (sharedPreferences.getBoolean(requireActivity().getString(
                            R.string.sharedpreference_camera_permanently_denied), false)) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", requireContext().packageName, null)
                intent.data = uri
                requireContext().startActivity(intent)
            } else {
                ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), 22)
            }
        }
    }

    /**
     * Example: callCount 2 shows merge and hides add. Counts 0 and 1 show add and hide merge.
     */
    private fun refreshCallButtons() {
        if (callCount > 1) {
            val addcall = findCachedView(R.id.fragment_call_callmenu_btn_addcall) as ImageView
            addcall.visibility = View.GONE
            val addcallText = findCachedView(R.id.fragment_call_callmenu_addcall_text) as TextView
            addcallText.visibility = View.GONE
            val mergecall = findCachedView(R.id.fragment_call_callmenu_btn_mergecall) as ImageView
            mergecall.visibility = View.VISIBLE
            val mergecallText = findCachedView(R.id.fragment_call_callmenu_merge_call_text) as TextView
            mergecallText.visibility = View.VISIBLE
        } else {
            val addcall = findCachedView(R.id.fragment_call_callmenu_btn_addcall) as ImageView
            addcall.visibility = View.VISIBLE
            val addcallText = findCachedView(R.id.fragment_call_callmenu_addcall_text) as TextView
            addcallText.visibility = View.VISIBLE
            val mergecall = findCachedView(R.id.fragment_call_callmenu_btn_mergecall) as ImageView
            mergecall.visibility = View.GONE
            val mergecallText = findCachedView(R.id.fragment_call_callmenu_merge_call_text) as TextView
            mergecallText.visibility = View.GONE
        }
    }

    /**
     * The button's label is the headset's device name, or the speaker label when the state is null
     * or the name is empty.
     */
    fun updateSpeakerUi(bluetoothHeadsetSelectionState: BluetoothHeadsetSelectionState?) {

        "updateSpeakerUI ${bluetoothHeadsetSelectionState?.selectedState} ${bluetoothHeadsetSelectionState?.devices} ${bluetoothHeadsetSelectionState?.deviceName} ${bluetoothHeadsetSelectionState?.selectedIndex}"
        val onSelectedBluetoothDevice = {
            (findCachedView(R.id.fragment_call_callmenu_btn_device_selection) as ImageView).setImageResource(R.drawable.ic_icon_bluetooth_speaker_solid_black)
            (findCachedView(R.id.fragment_call_callmenu_btn_device_selection) as ImageView).contentDescription = getString(R.string.content_description_call_fragment_bluetooth_on)
            (findCachedView(R.id.fragment_call_callmenu_container_device_selection) as ConstraintLayout)
                    .setOnClickListener(bluetoothDeviceClickListener)
        }
        // Any known Bluetooth device switches the button to the Bluetooth icon and the output
        // picker dialog. Otherwise the icon shows the speaker state and a tap toggles the speaker.
        if (bluetoothHeadsetSelectionState?.devices?.isNotEmpty() == true) {
            onSelectedBluetoothDevice.invoke()
        } else {
            "updateSpeakerUI " + audioManagerHelper?.speakerphoneOn

            if (audioManagerHelper?.speakerphoneOn == true) {
                (findCachedView(R.id.fragment_call_callmenu_btn_device_selection) as ImageView).setImageResource(
                        R.drawable.ic_vol_on_solid)
                (findCachedView(R.id.fragment_call_callmenu_btn_device_selection) as ImageView).contentDescription = getString(R.string.content_description_call_fragment_speaker_on)
            } else {
                (findCachedView(R.id.fragment_call_callmenu_btn_device_selection) as ImageView).setImageResource(
                        R.drawable.ic_icon_volume_off_solid_black)
                (findCachedView(R.id.fragment_call_callmenu_btn_device_selection) as ImageView).contentDescription = getString(R.string.content_description_call_fragment_volume_off)
            }
            (findCachedView(R.id.fragment_call_callmenu_container_device_selection) as ConstraintLayout)
                    .setOnClickListener(deviceSelectionClickListener)
        }
        // Set in both branches, so the label follows the latest state even when the icon falls
        // back to speaker.
        val deviceSelectionText = findCachedView(R.id.fragment_call_callmenu_device_selection_text) as TextView
        deviceSelectionText.text = if (bluetoothHeadsetSelectionState != null && bluetoothHeadsetSelectionState.deviceName != "") {
            bluetoothHeadsetSelectionState.deviceName
        } else {
            getString(R.string.incall_options_speaker)
        }
    }

    /**
     * Releases the headset selection built in onViewCreated and empties the view cache, so a new
     * view gets fresh lookups.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bluetoothHeadsetSelection?.release()
        clearViewCache()
    }
}
