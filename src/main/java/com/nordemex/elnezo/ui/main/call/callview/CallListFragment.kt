package com.nordemex.elnezo.ui.main.call.callview

import android.content.Intent
import android.os.Bundle
import android.transition.Slide
import android.transition.TransitionManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.call.service.CallController
import app.call.shared.ui.CallEventListener
import app.call.ui.list.BluetoothProfileRequestTask
import app.call.ui.list.CallListAdapter
import app.call.ui.list.CallListGestureHandler
import app.call.ui.list.DefaultCallViewTypeFactory
import app.callforwarding.search.SearchCallback
import app.conference.stream.ConferenceRegistry
import app.conference.stream.ConferenceStreamMessageReceiver
import app.connection.NfonConnectionManager
import app.di.preferences.AccountStore
import app.factories.shared.FragmentNavigator
import app.sip.base.NotificationHandler
import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.core.service.conference.streamschemas.Conference
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import com.nordemex.elnezo.shared.AudioManagerHelper
import com.nordemex.elnezo.ui.main.call.callview.bluetoothheadsetselection.BluetoothHeadsetSelection
import com.nordemex.elnezo.ui.main.call.callview.conference.manage.ManageConferenceFragment
import com.nordemex.elnezo.ui.main.call.callview.conference.ConferenceViewModel
import com.nordemex.elnezo.ui.main.call.callview.conference.ConferenceViewType
import com.nordemex.elnezo.ui.main.call.callview.onhold.OnHoldViewModel
import com.nordemex.elnezo.ui.main.call.callview.onhold.OnHoldViewType
import com.nordemex.elnezo.ui.main.search.SearchDialogFragment
import com.nordemex.elnezo.ui.shared.SubFragment
import com.nordemex.sipservice.internal.pjsip.SipService
import mobile.app.sunrise.cloudpbx.R
import javax.inject.Inject

/**
 * CallActivity's first screen: every call as a row (a header when a call failed, then in-call,
 * on-hold and conference rows, built in CallViewModel.items) and the call menu below it. The row
 * menus end, hold, swap and transfer calls; the menu buttons mute, end, pull to GSM and switch the
 * speaker, all through the SIP service.
 */
class CallListFragment : SubFragment(false), CallEventListener, SearchCallback {

    companion object {
        fun newInstance() = CallListFragment()
    }

    lateinit var openLifecycleComponentListener: FragmentNavigator

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var callService: CallController

    @Inject
    lateinit var sipService: NotificationHandler

    @Inject
    lateinit var accountManager: AccountStore

    @Inject
    lateinit var connectionManager: NfonConnectionManager

    val callViewModel: CallViewModel by activityViewModels { factory }

    var audioManagerHelper: AudioManagerHelper? = null

    var bluetoothHeadsetSelection: BluetoothHeadsetSelection? = null

    /** Set by CallEventObserver: the list then shows the failed call under its error header. */
    var callFailed = false

    /** Whether the call menu shows its extended row. */
    var isExtended = false

    private var callState = CallState.ACTIVE

    private val typeFactory = DefaultCallViewTypeFactory()

    private val viewCache = HashMap<Int, View?>()

    /** A call that joins or leaves a conference (on the conference stream) shows as a conference row or as a call again. */
    private val conferenceListener = object : ConferenceStreamMessageReceiver() {
        override fun logMemberAdded(id: String, member: Member) { if (view != null) resetListState(true) }
        override fun onMemberRemoved(id: String, memberId: String) { if (view != null) resetListState(true) }
        override fun onDestroy(id: String) { if (view != null) resetListState(true) }
    }

    fun findCachedViewById(id: Int): View? {
        val cached = viewCache[id]
        if (cached != null) return cached
        val found = view?.findViewById<View>(id)
        viewCache[id] = found
        return found
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_call_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        audioManagerHelper = AudioManagerHelper(requireContext(), connectionManager)
        bluetoothHeadsetSelection = BluetoothHeadsetSelection(requireContext(), audioManagerHelper!!)
        view.post(BluetoothProfileRequestTask(this))

        view.findViewById<RecyclerView>(R.id.fragment_call_list_rv).layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<View>(R.id.fragment_call_callmenu_btn_endcall).setOnClickListener(CallMenuClickListener(1, this))
        view.findViewById<View>(R.id.fragment_call_callmenu_btn_mutetoggle).setOnClickListener(CallMenuClickListener(2, this))
        view.findViewById<View>(R.id.fragment_call_callmenu_btn_pulltogsm).setOnClickListener(CallMenuClickListener(3, this))
        view.findViewById<View>(R.id.fragment_call_callmenu_btn_device_selection).setOnClickListener(CallMenuClickListener(5, this))
        view.findViewById<View>(R.id.fragment_call_btn_callmenutoggle).setOnTouchListener(CallListGestureHandler(this, requireContext()))

        callService.observeCurrentCall().observe(viewLifecycleOwner) { resetListState(false) }
        // Each change of the calls (a call held, resumed, added or ended) rebuilds the rows.
        callService.observeCallEvents().observe(viewLifecycleOwner) { resetListState(true) }
        callService.observeCallError().observe(viewLifecycleOwner, CallEventObserver(this))
        resetListState(false)
        conferenceListener.register(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        conferenceListener.unregister(requireContext())
        bluetoothHeadsetSelection?.release()
        viewCache.clear()
    }

    /**
     * Rebuilds the rows from the call service's calls: a call linked to a conference shows as a
     * conference row, a held call as an on-hold row, any other as an in-call row. A failed call
     * keeps the rows CallEventObserver built unless [keepFailed] is false.
     */
    fun resetListState(keepFailed: Boolean) {
        if (callFailed && keepFailed) return
        callFailed = false
        val calls = callService.getIncomingCalls()
        callViewModel.items.clear()
        if (callViewModel.currentCall == null || calls.none { it.callId == callViewModel.currentCall?.callId }) {
            callViewModel.currentCall = calls.firstOrNull { it.status != CallState.HOLD } ?: calls.firstOrNull()
        }
        for (call in calls) {
            val conference = ConferenceRegistry.getConferenceByCallLabel(call.callLabel)
            when {
                conference != null -> callViewModel.items.add(
                    ConferenceViewModel(ConferenceViewType(), call.callId, conference, call.isOnHold)
                )
                call.isOnHold -> callViewModel.items.add(
                    OnHoldViewModel(OnHoldViewType(), call.callId, call.name, call.number, call.status,
                        call.startTime, call.isDisplayed, call.isConference)
                )
                else -> callViewModel.addInCall(call)
            }
        }
        updateCallState(callViewModel.currentCall?.status ?: CallState.ACTIVE)
    }

    /** Makes [call] the one the menu buttons act on; null clears the choice. */
    fun updateSelection(call: com.nordemex.elnezo.ui.main.call.callview.CallItem?) {
        callViewModel.currentCall = call
        refreshList()
    }

    fun refreshList() {
        view?.findViewById<RecyclerView>(R.id.fragment_call_list_rv)?.adapter?.notifyDataSetChanged()
    }

    /** Rows are bound with the call state (ringing rows get a disabled menu), so a new state takes a new adapter. */
    fun updateCallState(state: CallState) {
        callState = state
        view?.findViewById<RecyclerView>(R.id.fragment_call_list_rv)?.adapter =
            CallListAdapter(callViewModel.items, typeFactory, state, this, callService)
    }

    fun showMessage(stringResourceId: Int) = showToast(stringResourceId)

    fun toggleMenu() {
        val menu = findCachedViewById(R.id.fragment_call_menu_extended) ?: return
        TransitionManager.beginDelayedTransition(view as ViewGroup, Slide(Gravity.BOTTOM))
        isExtended = !isExtended
        menu.visibility = if (isExtended) View.VISIBLE else View.GONE
    }

    private fun accountId() = accountManager.getAccountId()

    override fun onEndCall(callId: String) {
        val call = callService.getIncomingCalls().firstOrNull { it.callId == callId }
        if (call?.status == CallState.RINGING) {
            sipService.showRegistrationFailure(requireContext(), accountId(), callId)
        } else {
            sipService.showDiversionNotification(requireContext(), accountId(), callId)
        }
    }

    override fun onConferenceSelected(conference: Conference) {
        openLifecycleComponentListener.hideFragment(ManageConferenceFragment.newInstance(conference.uuid))
    }

    /** Holds every other active call, then takes [callId] off hold. */
    override fun onSwapCall(callId: String) {
        callService.getIncomingCalls()
            .filter { it.callId != callId && it.status == CallState.ACTIVE }
            .forEach { sipService.showIncomingCallNotification(requireContext(), accountId(), it.callId, true) }
        sipService.showIncomingCallNotification(requireContext(), accountId(), callId, false)
    }

    override fun onHoldCall(callId: String) {
        sipService.showIncomingCallNotification(requireContext(), accountId(), callId, true)
    }

    override fun onTransferCall(callId: String) {
        SearchDialogFragment.newInstance(callId).apply { setSearchDialogListener(this@CallListFragment) }
            .show(childFragmentManager, SearchDialogFragment::class.java.simpleName)
    }

    /** The number picked in the search dialog receives the blind transfer of [transferCallId] (SipService "callTransfer"). */
    override fun search(name: String, number: String, transferCallId: String?) {
        transferCallId?.let { sipService.showConnectionNotification(requireContext(), accountId(), it, number) }
    }

    override fun onCallSelected(callId: String) {
        updateSelection(callService.getIncomingCalls().firstOrNull { it.callId == callId })
        openLifecycleComponentListener.hideFragment(CallFragment())
    }

    /** Connects the held call [callId] with the active call (SipService "attendedCallTransfer"). */
    override fun onAttendedTransfer(callId: String) {
        requireContext().startService(Intent(requireContext(), SipService::class.java)
            .setAction("attendedCallTransfer")
            .putExtra("accountID", accountId())
            .putExtra("callId", callId))
    }
}
