/*
 * Drives the in-call video screen. It lays out up to four video tiles for one page of conference
 * members, or two tiles for a plain call, and can pin a single stream to a full-size renderer.
 * Renderers are initialized in onResume and released in onPause, and the conference listener
 * follows the same resume/pause window, while the call observers and button listeners follow
 * onStart/onStop. Conference events, feed notifications and call-state events all lead to
 * setUpPage, updateMemberInfo or handleRemoteVideoView, which find a member's tile through the
 * helper's renderer mappings. callViewModel.isNumberMapped() selects conference behaviour
 * throughout, and videoViewModel.isVideoActive marks the pinned view.
 */
package com.nordemex.elnezo.ui.main.call.callview.video

import android.content.res.ColorStateList
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import com.nordemex.elnezo.shared.AudioManagerHelper
import com.nordemex.elnezo.ui.main.call.callview.CallViewModel
import com.nordemex.elnezo.ui.main.call.callview.video.participants.ParticipantsControlDialogFragment
import com.nordemex.elnezo.ui.main.call.callview.video.shared.VideoConferenceViewModel
import app.phonebook.AppUtils
import app.datasource.ElnezoRepository
import app.call.service.CallServiceImpl.CallListState
import app.call.service.CallServiceImpl.MemberVideoEvent
import app.conference.stream.ConferenceRegistry
import app.conference.stream.ConferenceStreamMessageReceiver
import app.connection.NfonConnectionManager
import app.session.Session
import app.ui.binding.FragmentVideoBinding
import app.notify.Logger
import app.ui.call.OneTimeEvent
import app.ui.call.SwipeTouchListener
import app.factories.shared.BaseExtensionFragment
import app.factories.shared.FragmentNavigator
import app.call.video.VideoCallListener
import app.factories.call.video.VideoPageCallback
import app.factories.call.video.ProgressHideRunnable
import app.factories.call.video.VideoFragmentCallback
import app.factories.call.video.VideoStatusObserver
import app.factories.call.video.VideoViewHelper
import app.conference.call.ui.CallControlListener
import app.conference.call.ui.CallScreenView
import app.conference.participants.ui2.ParticipantControlListener
import app.callforwarding.search.SearchCallback
import com.nordemex.elnezo.ui.main.search.SearchDialogFragment
import app.videoroom.VideoRoomNotificationReceiver
import mobile.app.sunrise.cloudpbx.R
import javax.inject.Inject

/**
 * Shows the video streams of a video call or a video conference, one page of participants at a time.
 */
class VideoViewFragment : BaseExtensionFragment(), VideoCallListener, SearchCallback, ParticipantControlListener {
    /**
     * Factory for every view model delegate below; the delegates are lazy, so injection must
     * happen before any of them is first read.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Supplies network.closeConference, which endCall uses when the user is the moderator.
     */
    @Inject
    lateinit var dataRepositoryImpl: ElnezoRepository

    /**
     * Passed to the AudioManagerHelper built in onViewCreated.
     */
    @Inject
    lateinit var nfonConnectionManager: NfonConnectionManager

    var sharedVideoHelper: FragmentNavigator? = null

    /**
     * Holds the options dialog last opened by the manage button; onAttachFragment sets this
     * fragment as its video call listener.
     */
    var videoOptionsDialog: VideoOptionsDialogFragment? = null

    /**
     * Per-fragment model whose defaultRowCount is the one-based page index, taken from the
     * section_number argument plus one; it also holds the start and end of the member slice
     * computed in onConferenceMembersChanged.
     */
    lateinit var pageViewModel: VideoPageViewModel

    /**
     * Registered with the context in onCreate and unregistered in onDestroy, so feed notifications
     * keep arriving while the fragment is paused and its renderers are released.
     */
    private lateinit var vrcEventReceiver: VideoRoomNotificationReceiver

    /**
     * Set only by showParticipantsControls; onMuteClicked dismisses it, so the menu must have been
     * opened that way first, or the lateinit access throws.
     */
    private lateinit var participantsMenu: ParticipantsControlDialogFragment

    /**
     * Main-thread handler for the delayed hiding of the controls and progress bars, so the posted
     * work may touch views.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * showControls sets this to true and hideControlsRunnable sets it to false.
     * showParticipantsControls opens the menu only while it is true, and setUpPage shows the
     * manage button only while it is true.
     */
    private var controlsHidden = false

    /**
     * The control callbacks check isInitialized before use, but pinVideo and unpinVideo call it
     * unconditionally, so it must be assigned before any pin or unpin.
     */
    lateinit var tabLayoutBehaviorListener: CallControlListener

    /**
     * Must be assigned before onResume, which reads its EglBase to initialize the renderers; it
     * also starts and stops local video, switches the camera and receives the renderer entries to
     * subscribe.
     */
    lateinit var videoRoomProvider: CallScreenView

    /**
     * Copied into videoConferenceViewModel.conferenceUuid in onViewCreated; talking events for any
     * other conference id are ignored.
     */
    lateinit var conferenceUUID: String

    /**
     * Activity-scoped, so the current call and its number-mapped flag are the same object for
     * every fragment of the activity.
     */
    val callViewModel: CallViewModel by activityViewModels { factory }

    /**
     * Activity-scoped, so isVideoActive and the feed id mappings outlive this fragment instance
     * and are shared with the other page fragments.
     */
    val videoViewModel: VideoViewModel by activityViewModels { factory }

    /**
     * Scoped to the parent fragment, so every page fragment under one parent sees one member list,
     * conference id and currentPage; requireParentFragment throws if there is no parent.
     */
    val videoConferenceViewModel: VideoConferenceViewModel by viewModels({ requireParentFragment() }) { factory }

    /**
     * Created in onViewCreated. It owns the renderers, their mappings to members and the entries
     * passed to updateParticipants. Every use checks for null because the helper is absent before
     * onViewCreated.
     */
    private var videoHelper: VideoViewHelper? = null

    /**
     * Created in onViewCreated; the mute button flips its microphone state and updateMuteButton
     * reads that state back.
     */
    var audioManagerHelper: AudioManagerHelper? = null

    /**
     * Inflated in onCreateView, so no method that touches binding may run before then.
     */
    lateinit var binding: FragmentVideoBinding

    /**
     * Posted by showControls with a 2000 ms delay and removed on each showControls call and in
     * onStop, so the controls vanish two seconds after the last tap.
     */
    private val hideControlsRunnable: Runnable = object : Runnable {
        override fun run() {
            controlsHidden = false
            if (::tabLayoutBehaviorListener.isInitialized) {
                tabLayoutBehaviorListener.onControlsHidden()
            }
            binding.fragmentVideoButtonsmenu.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.fragment_video_call_toolbar_back).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.fragment_video_call_toolbar_add).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.fragment_video_video_switch).visibility = View.GONE
            // The participant controls appear exactly when the button menu goes away, the reverse
            // of what showControls does.
            binding.fragmentVideoParticipantControls.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.fragment_video_call_toolbar_manage).visibility = View.GONE
            // The pin overlay is hidden only while a video is pinned, matching showControls, which
            // shows it only then.
            if (videoViewModel.isVideoActive) {
                binding.fragmentVideoVideoPin.visibility = View.GONE
            }
        }
    }

    /**
     * Registered in onResume and unregistered in onPause; the talking callbacks ignore every
     * conference except the one shown.
     */
    private val conferenceListener = object : ConferenceStreamMessageReceiver() {
        // Acts only on the floor holder. A member found among otherMembers gets a talking border
        // and clears the speaker label; any other floor holder's name goes into the toolbar
        // speaker label instead.
        override fun onMemberTalkingStart(id: String, memberId: String) {
            if (id == videoConferenceViewModel.conferenceUuid) {
                val conference = ConferenceRegistry.conferencesById[id]
                // The conference must be in the registry or the !! throws; an unknown memberId is
                // skipped.
                val member = conference!!.members[memberId]
                if (member != null) {
                    var isSelf = false
                    // isSelf becomes true when the member's uuid matches any member on the current
                    // page.
                    for (member1 in videoConferenceViewModel.otherMembers) {
                        if (member.uuid == member1.uuid) {
                            isSelf = true
                            break
                        }
                    }
                    videoHelper?.rendererMappings?.forEach { mapping -> mapping.memberUuid }
                    val matchingItem = videoHelper?.rendererMappings?.find { it.memberUuid == member.uuid }
                    if (member.floor) {
                        if (isSelf) {
                            requireView().findViewById<TextView>(R.id.fragment_video_call_toolbar_speaker).text = null
                            requireView().findViewById<TextView>(R.id.fragment_video_call_toolbar_speaker).visibility = View.GONE
                            // A member on the current page without a renderer mapping gets no border.
                            // setUpPage must build the mappings before talking events arrive.
                            if (matchingItem != null) handleIsTalking(matchingItem, true)
                        } else {
                            // The label names a talking member who has no tile on this page, and
                            // it is hidden again only when a member of this page takes the floor.
                            requireView().findViewById<TextView>(R.id.fragment_video_call_toolbar_speaker).text = getString(R.string.video_call_toolbar_speaker, member.callIdName)
                            requireView().findViewById<TextView>(R.id.fragment_video_call_toolbar_speaker).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        // Clears the talking border, but only for a member on the current page that has a renderer
        // mapping; the floor flag is not checked here.
        override fun onMemberTalkingStop(id: String, memberId: String) {
            if (id == videoConferenceViewModel.conferenceUuid) {
                val conference = ConferenceRegistry.conferencesById[id]
                val member = conference!!.members[memberId]
                if (member != null) {
                    var isSelf = false
                    for (member1 in videoConferenceViewModel.otherMembers) {
                        if (member.uuid == member1.uuid) {
                            isSelf = true
                            break
                        }
                    }
                    // Looked up by uuid with find, so if one uuid had several mappings only the
                    // first would lose its border.
                    val matchingItem = videoHelper?.rendererMappings?.find { it.memberUuid == member.uuid }
                    if (isSelf) {
                        if (matchingItem != null) handleIsTalking(matchingItem, false)
                    }
                }
            }
        }

        // The id is not compared here, so an update to any registered conference re-runs paging
        // with firstTime false. setUpPage then rebuilds tiles only if the page membership changed,
        // but it always refreshes member info.
        override fun onUpdated(id: String) {
            onConferenceMembersChanged(videoConferenceViewModel.getMembers(), false)
        }
    }

    /**
     * While a call is active, this only refreshes the first tile's name in a plain call. Once no
     * call remains, it stops local video and detaches both observers.
     */
    private val callObserver = Observer<CallListState> { callListState ->
        if (callListState.activeCalls.isNotEmpty()) {
            // Falls back to the number when the call has no name; if both are null the label is
            // set to null and shows no text.
            var currentName = callViewModel.currentCall?.name ?: callViewModel.currentCall?.number
            if (!callViewModel.isNumberMapped()) {
                binding.fragmentVideoVideo1Name.text = currentName
            }
        } else {
            videoRoomProvider.stopLocalVideo()
            unregisterObservers()
        }
    }

    /**
     * A null from consume is skipped, so an event that was already consumed does nothing here.
     */
    private val videoObserver = Observer<OneTimeEvent<MemberVideoEvent>> { event ->
        val data = event.consume()
        if (data != null) {
            Logger.logNoOp("VideoViewFragment", "videoObserver called for " + data.memberUUID + ", video is on: " + data.videoIsOn, false)
            // The tile state is read from callService.isFeedVisible; the event's videoIsOn value
            // is only logged.
            handleRemoteVideoView(data.memberUUID, videoIsOn = callService.isFeedVisible(data.memberUUID))
        }
    }

    /**
     * The back button puts the call on hold and leaves the screen through onHoldCall.
     */
    private val backClickListener = View.OnClickListener {
        onHoldCall()
    }

    private val addClickListener = View.OnClickListener {
        onAddParticipant()
    }

    private val endCallClickListener = View.OnClickListener {
        endCall()
    }

    private val muteClickListener = View.OnClickListener {
        // Flips the helper's microphone state; with no helper nothing changes, and
        // updateMuteButton still redraws from the current state.
        audioManagerHelper?.let { it.setMicrophoneMuted(!it.microphoneMuted) }
        updateMuteButton()
    }

    private val videoToggleClickListener = View.OnClickListener {
        // The video toggle goes through onParticipantsChanged, which flips the local video.
        onParticipantsChanged()
    }

    private val videoSwitchClickListener = View.OnClickListener {
        videoRoomProvider.switchCamera()
    }

    private val moreClickListener = View.OnClickListener {
        showParticipantsControls()
    }

    /**
     * Bound to the raise-hand button in onConferenceMembersChanged and cleared in onStop in
     * conference mode.
     */
    val raiseHandClickListener = ClickHandler(6, this)

    private val manageClickListener  = View.OnClickListener {
        // A new dialog is created on each tap; onAttachFragment sets its videoCallListener when it
        // attaches to childFragmentManager.
        videoOptionsDialog = VideoOptionsDialogFragment()
        videoOptionsDialog!!.show(childFragmentManager, null)
    }

    /**
     * Returns whether the menu was opened. It opens only while controlsHidden is true, that is,
     * between showControls and the hide runnable firing.
     */
    fun showParticipantsControls(): Boolean {
        return if (!controlsHidden) {
            participantsMenu = ParticipantsControlDialogFragment()
            participantsMenu.show(childFragmentManager, "participantsControlDialog")
            true
        } else {
            false
        }
    }

    /**
     * Conference-wide actions from the participants menu go straight to the conference view model.
     */
    override fun onMuteAll() {
        videoConferenceViewModel.muteConference()
    }

    override fun onLowerHands() {
        videoConferenceViewModel.lowerAllHands()
    }

    /**
     * Callback from the search dialog. With a transfer call id, it only shows a connection
     * notification for that call and number. Otherwise it starts a call to the picked contact and
     * pops this screen.
     */
    override fun search(name: String, number: String, transferCallId: String?) {
        if (transferCallId != null) {
            sipService.showConnectionNotification(requireContext(), accountManager.getAccountId(), transferCallId, number)
        } else {
            // In conference mode the current call is ended first, or the conference is closed if
            // the user is the moderator, before the new call starts.
            if (callViewModel.isNumberMapped()) {
                endCall()
            }
            callViewModel.startCall(this, callHelper, name, number)
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    /** Opens the search; the number picked there is called (search) and joins the conference. */
    fun onAddParticipant() {
        // Shown on the activity's fragment manager rather than childFragmentManager, so
        // onAttachFragment never sees this dialog and the listener is set directly on the next
        // line.
        val searchDialog = SearchDialogFragment.newInstance(null)
        searchDialog.setSearchDialogListener(this)
        searchDialog.show(requireActivity().supportFragmentManager, "searchDialog")
    }

    override fun onShareScreen() {
        TODO("Not yet implemented")
    }

    override fun onLockConference() {
        videoConferenceViewModel.lockConference()
    }

    /**
     * Releases every renderer that exists, sets each to null and clears rendererInitialized so
     * that the next onResume initializes them again. Runs in both onPause and onDestroy; after
     * onPause, the second run finds only nulls and releases nothing.
     */
    fun releaseRenderers() {
        if (videoHelper != null) {
            videoHelper!!.rendererInitialized = false
            if (videoHelper!!.localRenderer != null) {
                videoHelper!!.localRenderer!!.release()
            }
            if (videoHelper!!.renderer1 != null) {
                videoHelper!!.renderer1!!.release()
            }
            if (videoHelper!!.renderer2 != null) {
                videoHelper!!.renderer2!!.release()
            }
            if (videoHelper!!.renderer3 != null) {
                videoHelper!!.renderer3!!.release()
            }
            if (videoHelper!!.renderer4 != null) {
                videoHelper!!.renderer4!!.release()
            }
            videoHelper!!.localRenderer = null
            videoHelper!!.renderer1 = null
            videoHelper!!.renderer2 = null
            videoHelper!!.renderer3 = null
            videoHelper!!.renderer4 = null
            // The pin renderer is released too; pinVideo creates it again on demand because it
            // checks for null.
            if (videoHelper!!.pinRenderer != null) {
                videoHelper!!.pinRenderer!!.release()
            }
            videoHelper!!.pinRenderer = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give section 0, so defaultRowCount is 1 and the fragment shows the
        // first page, where slot 2 holds the local video.
        val sectionNumber = this.arguments?.getInt("section_number") ?: 0
        // ViewModelProviders.of(this) scopes the page model to this fragment alone, so each page
        // fragment keeps its own row count and slice bounds.
        pageViewModel = ViewModelProviders.of(this).get(VideoPageViewModel::class.java).apply {
            defaultRowCount = sectionNumber + 1
        }
        vrcEventReceiver = object: VideoRoomNotificationReceiver() {
            // Each feed notification records the member's feed id and refreshes that member's tile
            // through handleNotify.
            override fun onNotify(uuid: String, feedId: String, displayType: String) {
                Logger.logNoOp("VideoViewFragment", "onNotify: uid=$uuid, feedId=$feedId, display=$displayType", false)
                handleNotify(uuid, feedId, displayType)
            }

            override fun onReady() {
                Logger.logNoOp("VideoViewFragment", "onVideoRoomClientReady", false)
            }
        }
        // Registered before any view exists. Notifications that arrive then still update the feed
        // id mappings, while the tile updates do nothing because videoHelper is still null.
        vrcEventReceiver.register(requireContext())
    }

    private fun handleNotify(uuid: String, feedId: String, display: String) {
        Logger.logNoOp("VideoViewFragment", "handleNotify called for memberuuid=$uuid,  feedId: $feedId on display=$display,", false)
        // Mappings are keyed by the member uuid stored in number. An unknown uuid adds a mapping
        // and a known one has its feed id replaced, so each uuid keeps one entry. Example:
        // notify(u1, f7) then notify(u1, f9) leaves one mapping from u1 to f9.
        val identifierMapping = videoViewModel.videoIdentifierNumberMappings.find { it.number == uuid }
        if (identifierMapping == null) {
            videoViewModel.videoIdentifierNumberMappings.add(VideoIdentifierNumberMapping(uuid, feedId))
        } else {
            identifierMapping.identifier = feedId
        }
        val rendererMapping = videoHelper?.rendererMappings?.find { it.memberUuid == uuid }
        // The tile's own mapping also takes the new feed id, but only if the member has a tile on
        // this page.
        rendererMapping?.feedId = feedId
        // The feed state is read again from callService rather than taken from the notification.
        handleRemoteVideoView(uuid, callService.isFeedRunning(uuid))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the root itself; the
        // viewLifecycleOwner ties binding observation to the view rather than the fragment.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_video_call, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.logNoOp("VideoViewFragment", "onViewCreated", false)

        // The call label links the current call to its conference. With no current call or no
        // link, toString on the null receiver gives the text "null", and that text becomes the
        // conference id.
        val currentCall =  ConferenceRegistry.linksByCallLabel[callViewModel.currentCall?.callLabel]
        conferenceUUID = currentCall?.conferenceId.toString()
        videoConferenceViewModel.conferenceUuid = conferenceUUID

        audioManagerHelper = AudioManagerHelper(requireContext(), nfonConnectionManager)
        // The helper shares the binding and the view models with this fragment, so layout changes
        // made through either one act on the same views.
        videoHelper = VideoViewHelper(requireContext(), binding, callViewModel, videoConferenceViewModel, callService)
    }

    override fun onAttachFragment(childFragment: Fragment) {
        // Child dialogs get their listeners on attach, so the wiring also holds for dialogs the
        // fragment manager restores.
        if (childFragment is ParticipantsControlDialogFragment) {
            childFragment.participantControlClickListener = this
        } else if (childFragment is VideoOptionsDialogFragment) {
            childFragment.videoCallListener = this
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.logNoOp("VideoViewFragment", "onStart", false)
        // Both observers are bound to the fragment rather than the view lifecycle; they are
        // removed in onStop, and by callObserver when no call is left.
        callService.observeCallEvents().observe(this, callObserver)
        callService.observeCallState().observe(this, videoObserver)
        requireView().findViewById<ImageView>(R.id.fragment_video_video_switch).setOnClickListener(videoSwitchClickListener)
        requireView().findViewById<ConstraintLayout>(R.id.fragment_video_call_callmenu_container_endcall).setOnClickListener(endCallClickListener)
        requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_mutetoggle).setOnClickListener(muteClickListener)
        requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_videotoggle).setOnClickListener(videoToggleClickListener)
        // In a plain call the more button gets its listener here; in conference mode
        // onConferenceMembersChanged binds it once there are members.
        if (!callViewModel.isNumberMapped()) {
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_more).setOnClickListener(moreClickListener)
        }
        requireView().findViewById<ImageView>(R.id.fragment_video_call_toolbar_back).setOnClickListener(backClickListener)
        requireView().findViewById<ImageView>(R.id.fragment_video_call_toolbar_add).setOnClickListener(addClickListener)

        // The pinned container uses VideoPageCallback, while each of the four tiles gets a swipe
        // listener where a single tap shows the controls and a double tap pins the tile.
        binding.fragmentVideoContainerPin.setOnTouchListener(VideoPageCallback(this, requireContext()))

        binding.fragmentVideoVideo1Container.let { setUpVideoTouchListener(it) }
        binding.fragmentVideoVideo2Container.let { setUpVideoTouchListener(it) }
        binding.fragmentVideoVideo3Container.let { setUpVideoTouchListener(it) }
        binding.fragmentVideoVideo4Container.let { setUpVideoTouchListener(it) }
        // Controls start visible and hide two seconds later.
        showControls()
    }

    override fun onResume() {
        super.onResume()
        Logger.logNoOp("VideoViewFragment", "onResume", false)
        // Renderers are initialized at most once per resume window: releaseRenderers in onPause
        // clears the flag, so each onResume initializes them again.
        if(videoHelper != null) {
            // All renderers, including the pin renderer created later, are initialized against
            // this one EGL base context from the provider.
            val eglBase = videoRoomProvider.getEglBase()
            if (!videoHelper!!.rendererInitialized) {
                videoHelper!!.localRenderer = videoHelper!!.binding.fragmentVideoVideoLocal
                videoHelper!!.localRenderer!!.init(eglBase.getEglBaseContext(), null)
                videoHelper!!.localRenderer!!.setEnableHardwareScaler(true)
                // A translucent surface format allows transparent pixels; the same format is set
                // on every renderer.
                videoHelper!!.localRenderer!!.holder.setFormat(PixelFormat.TRANSLUCENT)

                videoHelper!!.renderer1 = videoHelper!!.binding.fragmentVideoVideo1
                videoHelper!!.renderer1!!.init(eglBase.getEglBaseContext(), null)
                videoHelper!!.renderer1!!.holder.setFormat(PixelFormat.TRANSLUCENT)

                videoHelper!!.renderer2 = videoHelper!!.binding.fragmentVideoVideo2
                videoHelper!!.renderer2!!.init(eglBase.getEglBaseContext(), null)
                videoHelper!!.renderer2!!.holder.setFormat(PixelFormat.TRANSLUCENT)

                videoHelper!!.renderer3 = videoHelper!!.binding.fragmentVideoVideo3
                videoHelper!!.renderer3!!.init(eglBase.getEglBaseContext(), null)
                videoHelper!!.renderer3!!.holder.setFormat(PixelFormat.TRANSLUCENT)

                videoHelper!!.renderer4 = videoHelper!!.binding.fragmentVideoVideo4
                videoHelper!!.renderer4!!.init(eglBase.getEglBaseContext(), null)
                videoHelper!!.renderer4!!.holder.setFormat(PixelFormat.TRANSLUCENT)
                // setUpViewOne/Three/FourParticipant skip their work until this flag is set, so
                // the member update below must come after this initialization.
                videoHelper!!.rendererInitialized = true
            } else {
                Logger.warn("VideoViewHelper", "Video renderer already initialized, skipping setupVideoRenderer", false)
            }
        }
        // Buttons are redrawn from the current state, and then the page is built with firstTime
        // true, which makes setUpPage redraw tiles for the renderers just created.
        updateMuteButton()
        updateVideoToggleButton()
        //we update the conference here once
        onConferenceMembersChanged(videoConferenceViewModel.getMembers(), true)
        // Registered after the member update, so talking events in this resume window find the new
        // renderer mappings already built.
        conferenceListener.register(requireContext())
        // A pin still active is restored. In conference mode the stored localMember is pinned
        // again, with local video when its number is the user's own; with no stored member,
        // pinVideo gets null and isInCall(). In a plain call nothing is pinned again, but the
        // pinned container is shown.
        if (videoViewModel.isVideoActive) {
            if (callViewModel.isNumberMapped()) {
                if (videoConferenceViewModel.localMember != null) {
                    pinVideo(videoConferenceViewModel.localMember, AppUtils.isOwnNumber(videoConferenceViewModel.localMember?.callerIdNum!!))
                } else {
                    pinVideo(null, callService.isInCall())
                }
            }
            binding.fragmentVideoContainerPin.visibility = View.VISIBLE
            binding.fragmentVideoContainer.visibility = View.GONE
            binding.fragmentVideoContainer2.visibility = View.GONE
        } else {
            // An unpinned plain call is rebuilt as the two-tile view; conference pages were
            // already set up above.
            if (!callViewModel.isNumberMapped()) {
                setUpCallView()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.logNoOp("VideoViewFragment", "onPause", false)
        // Renderers are released on every pause, which also clears their initialized flag for the
        // next onResume.
        releaseRenderers()
        conferenceListener.unregister(requireContext())
    }

    override fun onStop() {
        super.onStop()
        Logger.logNoOp("VideoViewFragment", "onStop", false)
        // Observers and the click listeners bound in onStart or later are removed; the raise-hand
        // and more buttons are cleared only under the conditions checked below.
        unregisterObservers()
        requireView().findViewById<ImageView>(R.id.fragment_video_video_switch).setOnClickListener(null)
        if (callViewModel.isNumberMapped()) {
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_raisehand_toggle).setOnClickListener(null)
        }
        requireView().findViewById<ConstraintLayout>(R.id.fragment_video_call_callmenu_container_endcall).setOnClickListener(null)
        requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_mutetoggle).setOnClickListener(null)
        requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_videotoggle).setOnClickListener(null)
        if (!callViewModel.isNumberMapped() || videoConferenceViewModel.isModerator()) {
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_more).setOnClickListener(null)
        }
        requireView().findViewById<ImageView>(R.id.fragment_video_call_toolbar_back).setOnClickListener(null)
        requireView().findViewById<ImageView>(R.id.fragment_video_call_toolbar_add).setOnClickListener(null)
        // Keeps a pending hide from touching views after the fragment has stopped.
        handler.removeCallbacks(hideControlsRunnable)
        // The pinned state is dropped on stop, so a later onResume does not restore a pin made
        // before the stop; a pause without a stop keeps the pin.
        videoViewModel.isVideoActive = false
    }

    override fun onDetach() {
        super.onDetach()
        Logger.logNoOp("VideoViewFragment", "onDetach", false)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.logNoOp("VideoViewFragment", "$this: onDestroy", false)
        // Releases any renderer still held; after onPause has run, this finds only nulls.
        releaseRenderers()
        //unregister the notify event listener
        requireContext().unregisterReceiver(vrcEventReceiver)
    }

    /**
     * Shows the controls and restarts the two-second hide timer; the manage button appears in
     * conference mode and the add button otherwise.
     */
    fun showControls() {
        // Removing first keeps at most one hide pending, so repeated taps push the hide back
        // instead of stacking several.
        handler.removeCallbacks(hideControlsRunnable)
        controlsHidden = true
        if (::tabLayoutBehaviorListener.isInitialized) {
            tabLayoutBehaviorListener.onControlsShown()
        }
        binding.fragmentVideoButtonsmenu.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.fragment_video_call_toolbar_back).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.fragment_video_video_switch).visibility = View.VISIBLE
        binding.fragmentVideoParticipantControls.visibility = View.GONE
        if (callViewModel.isNumberMapped()) {
            requireView().findViewById<ImageView>(R.id.fragment_video_call_toolbar_manage).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.fragment_video_call_toolbar_add).visibility = View.VISIBLE
        }
        if (videoViewModel.isVideoActive) {
            binding.fragmentVideoVideoPin.visibility = View.VISIBLE
        }
        handler.postDelayed(hideControlsRunnable, 2000)
    }

    /**
     * Refreshes the toggle icon and starts or stops local video according to
     * callService.isInCall(). It then updates only the renderer that shows local video: the pin
     * renderer while pinned, or slot 2 on the first page. Other pages have no local tile.
     */
    fun updateLocalVideo() {
        updateVideoToggleButton()
        val inConference = callService.isInCall()
        if (inConference) {
            videoRoomProvider.startLocalVideo()
        } else {
            videoRoomProvider.stopLocalVideo()
        }
        if (videoViewModel.isVideoActive) {
            videoHelper?.setRendererPinVideoState(inConference)
        } else {
            if (pageViewModel.defaultRowCount == 1) {
                videoHelper?.setUpLocalVideo(inConference)
            }
        }
    }

    /**
     * When isInCall() is true the grey icon is tinted white; when it is false the white icon is
     * shown untinted.
     */
    fun updateVideoToggleButton() {
        if (callService.isInCall()) {
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_videotoggle).foreground = resources.getDrawable(R.drawable.ic_icon_video_off_round_solid_grey, null)
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_videotoggle).foregroundTintList = ColorStateList.valueOf(resources.getColor(R.color.colorWhite, null))
        } else {
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_videotoggle).foreground = resources.getDrawable(R.drawable.ic_icon_video_off_round_solid_white, null)
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_videotoggle).foregroundTintList = null
        }
    }

    /**
     * Besides the button, the second tile's name gets a red mic-off icon while muted, because that
     * tile carries the user's own name in the plain-call view.
     */
    fun updateMuteButton() {
        if (audioManagerHelper?.microphoneMuted == true) {
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_mutetoggle).foreground = resources.getDrawable(R.drawable.ic_icon_mic_off_round_solid_white, null)
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_mutetoggle).foregroundTintList = null
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_mutetoggle).contentDescription = getString(R.string.content_description_call_fragment_microphone_muted)
            // The padding is in pixels and only matters while an icon is present; it goes back to
            // 0 when the icon is removed.
            binding.fragmentVideoVideo2Name.compoundDrawablePadding = 16
            setTintedStartIcon(binding.fragmentVideoVideo2Name, ContextCompat.getDrawable(requireContext(), R.drawable.ic_icon_mic_off_solid_white), ContextCompat.getColor(requireContext(), R.color.colorRed))
        } else {
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_mutetoggle).foreground = resources.getDrawable(R.drawable.ic_icon_mic_off_round_solid_grey, null)
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_mutetoggle).foregroundTintList = ColorStateList.valueOf(resources.getColor(R.color.colorWhite, null))
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_mutetoggle).contentDescription = getString(R.string.content_description_call_fragment_microphone_active)
            binding.fragmentVideoVideo2Name.compoundDrawablePadding = 0
            setTintedStartIcon(binding.fragmentVideoVideo2Name, null, 0)
        }
    }

    /**
     * Builds the plain-call view with two tiles. The second tile is labelled with the user's full
     * name, the helper fills the renderers from the feed id mappings, and the resulting entries go
     * to the provider to subscribe. Progress bars cover both tiles for 500 ms.
     */
    fun setUpCallView() {
        binding.fragmentVideoVideo1ContainerProgressBar.visibility = View.VISIBLE
        binding.fragmentVideoVideo2ContainerProgressBar.visibility = View.VISIBLE
        // With no user info, the second tile keeps its current name.
        Session.userInfo?.let { userInfo ->
            binding.fragmentVideoVideo2Name.text = getString(R.string.fragment_settings_user_info_full_name_format, userInfo.user.firstname,  userInfo.user.lastname)
        }
        requireView().findViewById<ConstraintLayout>(R.id.fragment_video_call_callmenu_container_more).visibility = View.VISIBLE
        // Raise hand exists only in conferences, so its container is hidden here; setUpPage shows
        // it again.
        requireView().findViewById<ConstraintLayout>(R.id.fragment_video_call_callmenu_container_raisehand_toggle).visibility = View.GONE
        videoHelper?.setUpViewTwoParticipant(videoViewModel.videoIdentifierNumberMappings, true)
        videoHelper?.rendererEntries?.let { videoRoomProvider.updateParticipants(it) }
        handler.postDelayed({
            binding.fragmentVideoVideo1ContainerProgressBar.visibility = View.GONE
            binding.fragmentVideoVideo2ContainerProgressBar.visibility = View.GONE
        }, 500)
    }

    /**
     * Pins the chosen member, with local video when the member's number is the user's own;
     * choosing the member who is already pinned unpins instead. The participants menu is dismissed
     * first.
     */
    override fun onMuteClicked(member: Member) {
        participantsMenu.dismiss()
        if (videoViewModel.isVideoActive) {
            // the already pinned member is unpinned again
            if (videoConferenceViewModel.localMember?.uuid == member.uuid) {
                unpinVideo()
                return
            }
        }
        pinVideo(member, AppUtils.isOwnNumber(member.callerIdNum))
    }

    override fun onVideoClicked(member: Member) {
        videoConferenceViewModel.getConference()?.let { conference ->
            val conferenceMember = conference.members[member.uuid]
            if (conferenceMember != null) {
                // The member's mute is toggled: a muted member gets unmuteConferenceMember and
                // any other gets muteConferenceMember.
                if (conferenceMember.isMuted) {
                    // Only members that the live conference knows are toggled; an unknown uuid or
                    // a missing conference does nothing.
                    videoConferenceViewModel.unmuteConferenceMember(conferenceMember.uuid)
                } else {
                    videoConferenceViewModel.muteConferenceMember(conferenceMember.uuid)
                }
            }
        }
    }

    override fun onUnmuteAll() {
        videoConferenceViewModel.unmuteConference()
    }

    override fun onUnlockConference() {
        videoConferenceViewModel.unlockConference()
    }

    override fun onEndConference() {
        endCall()
    }

    /**
     * Flips local video: the new value is the negation of isInCall(), and updateLocalVideo then
     * reads isInCall() again to start or stop the camera and update the tile.
     */
    override fun onParticipantsChanged() {
        callService.setLocalVideo(!callService.isInCall())
        updateLocalVideo()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        if(videoHelper != null) {
            if (isInPictureInPictureMode) {
                // Hide the full-screen UI (controls, etc.) while in picture-in-picture mode.
                videoHelper!!.binding.fragmentVideoToolbar.visibility = View.GONE
                // Compat padding is dropped so the cards fill the small window, and it is restored
                // when picture-in-picture ends.
                videoHelper!!.binding.fragmentVideoButtonsContainer.visibility = View.GONE
                videoHelper!!.binding.fragmentVideoVideoCard1.useCompatPadding = false
                videoHelper!!.binding.fragmentVideoVideoCard2.useCompatPadding = false
                videoHelper!!.binding.fragmentVideoVideoCard3.useCompatPadding = false
                videoHelper!!.binding.fragmentVideoVideoCard4.useCompatPadding = false
                // A plain call uses name labels only on tiles 1 and 2, while a conference hides
                // all four.
                if (!videoHelper!!.callViewModel.isNumberMapped()) {
                    videoHelper!!.binding.fragmentVideoVideo1Name.visibility = View.GONE
                    videoHelper!!.binding.fragmentVideoVideo2Name.visibility = View.GONE
                } else {
                    videoHelper!!.binding.fragmentVideoVideo1Name.visibility = View.GONE
                    videoHelper!!.binding.fragmentVideoVideo2Name.visibility = View.GONE
                    videoHelper!!.binding.fragmentVideoVideo3Name.visibility = View.GONE
                    videoHelper!!.binding.fragmentVideoVideo4Name.visibility = View.GONE
                }
            } else {
                // Restore the full-screen UI.
                videoHelper!!.binding.fragmentVideoToolbar.setVisibility(View.VISIBLE)
                videoHelper!!.binding.fragmentVideoButtonsContainer.setVisibility(View.VISIBLE)
                videoHelper!!.binding.fragmentVideoVideoCard1.useCompatPadding = true
                videoHelper!!.binding.fragmentVideoVideoCard2.useCompatPadding = true
                videoHelper!!.binding.fragmentVideoVideoCard3.useCompatPadding = true
                videoHelper!!.binding.fragmentVideoVideoCard4.useCompatPadding = true
                if (!videoHelper!!.callViewModel.isNumberMapped()) {
                    videoHelper!!.binding.fragmentVideoVideo1Name.setVisibility(View.VISIBLE)
                    videoHelper!!.binding.fragmentVideoVideo2Name.setVisibility(View.VISIBLE)
                } else {
                    videoHelper!!.binding.fragmentVideoVideo1Name.setVisibility(View.VISIBLE)
                    videoHelper!!.binding.fragmentVideoVideo2Name.setVisibility(View.VISIBLE)
                    videoHelper!!.binding.fragmentVideoVideo3Name.setVisibility(View.VISIBLE)
                    videoHelper!!.binding.fragmentVideoVideo4Name.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Recomputes this page's member slice, binds the conference buttons and lays out the page. An
     * empty list changes nothing, and the old tiles stay as they are.
     */
    fun onConferenceMembersChanged(copyOfMemberList: List<Member>, firstTime: Boolean) {
        Logger.logNoOp("VideoViewFragment", "$this: new active conference list count: ${copyOfMemberList.size}", false)
        if (copyOfMemberList.size > 0) {
            // page bounds: the end is capped at the member count, the start at zero
            pageViewModel.end = pageViewModel.defaultRowCount * pageViewModel.pageSize
            if (pageViewModel.end > copyOfMemberList.size) {
                pageViewModel.end = copyOfMemberList.size
            }
            // Example, if pageSize were 4: page 2 gives end 8, and with 6 members end is capped at
            // 6 and start becomes 2, so the page is filled back to full size. With 3 members on
            // page 1, end is 3 and start is -1, which is raised to 0.
            pageViewModel.start = pageViewModel.end - pageViewModel.pageSize
            if (pageViewModel.start < 0) {
                pageViewModel.start = 0
            }
            // Listeners are bound again on every update; each set replaces the previous listener,
            // so each button keeps exactly one.
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_more).setOnClickListener(moreClickListener)
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_raisehand_toggle).setOnClickListener(raiseHandClickListener)
            requireView().findViewById<ImageView>(R.id.fragment_video_call_toolbar_manage).setOnClickListener(manageClickListener)
            // The buttons container gets a VideoFragmentCallback touch handler built for this
            // fragment.
            binding.fragmentVideoButtonsContainer.setOnTouchListener(VideoFragmentCallback(this, requireContext()))
            setUpPage(firstTime)
        }
    }

    /**
     * Shows an incoming-call notification for the active call, turns local video off and leaves
     * the screen; with no active call, only a warning is logged.
     */
    override fun onHoldCall() {
        val activeCall = callService.getActiveCall()
        if (activeCall != null) {
            sipService.showIncomingCallNotification(requireContext(), accountManager.getAccountId(), activeCall.callId, true)
            callService.setLocalVideo(false)
            updateLocalVideo()
            requireActivity().supportFragmentManager.popBackStack()
        } else {
            Logger.warn("VideoViewFragment", "cannot hold a call while there is no active call", false)
        }
    }

    /**
     * Removing an observer that is not registered does nothing, so both callObserver and onStop
     * may call this.
     */
    fun unregisterObservers() {
        callService.observeCallEvents().removeObserver(callObserver)
        callService.observeCallState().removeObserver(videoObserver)
    }

    /**
     * Reverses pinVideo: clears the pinned member and the flag, releases the pin renderer and
     * shows the grid again. It then rebuilds a forced conference page or the plain two-tile view.
     */
    fun unpinVideo() {
        tabLayoutBehaviorListener.onVideoUnpinned()
        videoViewModel.isVideoActive = false
        videoConferenceViewModel.localMember = null
        binding.fragmentVideoPinVideo.visibility = View.GONE
        videoHelper?.let {
            it.pinRenderer?.release()
            it.pinRenderer = null
        }
        binding.fragmentVideoContainerPin.visibility = View.GONE
        binding.fragmentVideoContainer.visibility = View.VISIBLE
        binding.fragmentVideoContainer2.visibility = View.VISIBLE
        if (callViewModel.isNumberMapped()) {
            // Forced because pinVideo replaced rendererMappings and rendererEntries, so the grid
            // tiles have no mappings left.
            setUpPage(true)
        } else {
            setUpCallView()
        }
    }

    /**
     * Needs both an active call and a conference id; otherwise nothing happens. A moderator closes
     * the whole conference over the network, with VideoStatusObserver holding the call id. Anyone
     * else only terminates their own call.
     */
    fun endCall() {
        val activeCall = callService.getActiveCall()
        if (activeCall != null) {
            videoConferenceViewModel.conferenceUuid?.let { uuid ->
                if (videoConferenceViewModel.isModerator()) {
                    activeCall.callId.let {
                        dataRepositoryImpl.network.closeConference(uuid).observe(this, VideoStatusObserver<Unit>(this, it))
                    }
                } else {
                    activeCall.callId.let { terminateCall(it) }
                }
            }
        }
    }

    /**
     * Shows the diversion notification for the call and pops this screen.
     */
    fun terminateCall(callId: String) {
        sipService.showDiversionNotification(requireContext(), accountManager.getAccountId(), callId)
        requireActivity().supportFragmentManager.popBackStack()
    }

    /**
     * Shows the conference toolbar and menu buttons and anchors the camera switch to the manage
     * button. Then it either only refreshes member info while pinned, or rebuilds the tiles when
     * forced or when this page's members differ from those shown.
     */
    fun setUpPage(enforceUpdate: Boolean) {
        var enforce = enforceUpdate
        requireView().findViewById<ImageView>(R.id.fragment_video_call_toolbar_add).visibility = View.GONE
        if (controlsHidden) {
            requireView().findViewById<ImageView>(R.id.fragment_video_call_toolbar_manage).visibility = View.VISIBLE
        }
        requireView().findViewById<ConstraintLayout>(R.id.fragment_video_call_callmenu_container_raisehand_toggle).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.fragment_video_call_callmenu_container_more).visibility = View.VISIBLE
        // The switch button is anchored to end at the start of the manage button, which replaces
        // the add button in conference mode.
        val guidelineEnd = requireView().findViewById<ImageView>(R.id.fragment_video_video_switch).layoutParams as ConstraintLayout.LayoutParams
        guidelineEnd.endToStart = requireView().findViewById<ImageView>(R.id.fragment_video_call_toolbar_manage).id
        requireView().findViewById<ImageView>(R.id.fragment_video_video_switch).layoutParams = guidelineEnd
        requireView().findViewById<ImageView>(R.id.fragment_video_video_switch).requestLayout()

        // While a video is pinned the grid is not touched; only mute, raise-hand and feed states
        // are refreshed.
        if (videoViewModel.isVideoActive) {
            updateMemberInfo()
            return
        }
        Logger.logNoOp("VideoViewFragment", "$this: setUpPage: update videos enforced: $enforceUpdate", false)

        // currentPage lives in the parent-scoped model, so it holds the row count of whichever
        // page fragment ran setUpPage last.
        videoConferenceViewModel.currentPage = pageViewModel.defaultRowCount
        val pageMembers = videoConferenceViewModel.pageMembers(videoConferenceViewModel.currentPage)
        // The list must be an ArrayList at runtime or the cast throws.
        val copyOfMutableList = pageMembers as ArrayList<Member>
        // Lists are compared with equals, index by index. Example: shown [a, b, c] against page
        // [a, c, b] differs at index 1 and forces a redraw, while identical lists keep the tiles.
        if (copyOfMutableList.size != videoConferenceViewModel.otherMembers.size) {
            Logger.logNoOp("VideoViewFragment", "$this: setUpPage: member list count different, update videos", false)
            enforce = true
        } else {
            copyOfMutableList.forEachIndexed { index, member ->
                if (member != videoConferenceViewModel.otherMembers[index]) {
                    Logger.logNoOp("VideoViewFragment", "$this: setUpPage: member item at index $index different, update videos", false)
                    enforce = true
                }
            }
        }
        if (enforce) {
            Logger.logNoOp("VideoViewFragment","$this: setUpPage: start video update", false)
            binding.fragmentVideoVideo1ContainerProgressBar.visibility = View.VISIBLE
            binding.fragmentVideoVideo2ContainerProgressBar.visibility = View.VISIBLE
            binding.fragmentVideoVideo3ContainerProgressBar.visibility = View.VISIBLE
            binding.fragmentVideoVideo4ContainerProgressBar.visibility = View.VISIBLE

            // The new page becomes otherMembers before layout, because the layout functions read
            // members from it by index.
            videoConferenceViewModel.otherMembers = pageMembers
            if (videoHelper != null) {
                val currentIdentifierNumberMappings = videoViewModel.videoIdentifierNumberMappings
                // On the first page, the slot of otherMembers[0] shows the local video instead of
                // a remote stream.
                val isSingleParticipant = pageViewModel.defaultRowCount == 1
                // Only page sizes from 1 to 4 have a layout. Any other size leaves the tiles
                // unchanged, though the progress bars are still shown and the hide is still
                // posted.
                when (videoHelper!!.videoConferenceViewModel.otherMembers.size) {
                    1 -> setUpViewOneParticipant(videoHelper!!, currentIdentifierNumberMappings, isSingleParticipant)
                    2 -> videoHelper!!.setUpViewTwoParticipant(currentIdentifierNumberMappings, isSingleParticipant)
                    3 -> setUpViewThreeParticipant(videoHelper!!, currentIdentifierNumberMappings, isSingleParticipant)
                    4 -> setUpViewFourParticipant(videoHelper!!, currentIdentifierNumberMappings, isSingleParticipant)
                }
            }
            videoHelper?.let {
                val subscribeInfo = it.rendererEntries
                if (subscribeInfo != null) {
                    // The provider receives the full list of renderer entries for this page to
                    // subscribe to.
                    videoRoomProvider.updateParticipants(subscribeInfo)
                }
            }

            // ProgressHideRunnable is posted half a second later on the main thread; setUpCallView
            // hides the same progress bars after the same delay.
            handler.postDelayed(ProgressHideRunnable(this), 500)
        }
        // Member states are refreshed whether or not the tiles were rebuilt.
        updateMemberInfo()
    }

    /**
     * One member fills the whole area: only card 2 stays visible, sized match_parent both ways,
     * showing either the local video on the first page or otherMembers[0]. Mappings and entries
     * start empty, so tiles left over from a larger page are dropped.
     */
    private fun setUpViewOneParticipant(helper: VideoViewHelper, identifierNumberMapping: List<VideoIdentifierNumberMapping>, isSingleParticipant: Boolean) {
        Logger.logNoOp("VideoViewHelper", "setUpViewOneParticipant", false)
        // Skipped until onResume has initialized the renderers; onResume runs the member update
        // again after initializing them.
        if (!helper.rendererInitialized) {
            Logger.warn("VideoViewHelper", "Video renderer not initialized, setUpViewOneParticipant skipped", false)
            return
        }
        val layout = helper.binding
        helper.identifierMappings = identifierNumberMapping
        layout.fragmentVideoVideoCard1.visibility = View.GONE
        layout.fragmentVideoVideo1.visibility = View.GONE
        layout.fragmentVideoVideoCard2.visibility = View.VISIBLE
        layout.fragmentVideoContainer2.visibility = View.GONE
        layout.fragmentVideoVideo3.visibility = View.GONE
        layout.fragmentVideoVideo4.visibility = View.GONE
        layout.fragmentVideoVideoCard2.layoutParams = ConstraintLayout.LayoutParams(-1, -1)
        layout.fragmentVideoVideoCard2.requestLayout()
        helper.rendererMappings = ArrayList()
        helper.rendererEntries = ArrayList()
        if (isSingleParticipant) {
            setUpLocalRenderer(helper)
        } else {
            helper.setUpParticipantTwo(helper.videoConferenceViewModel.otherMembers[0])
        }
    }

    /**
     * Three members: card 4 is hidden, otherMembers[1] goes to renderer 1, [2] to renderer 3, and
     * [0] or, on the first page, the local video to slot 2.
     */
    private fun setUpViewThreeParticipant(helper: VideoViewHelper, identifierNumberMapping: List<VideoIdentifierNumberMapping>, isSingleParticipant: Boolean) {
        Logger.logNoOp("VideoViewHelper", "setUpViewThreeParticipant", false)
        if (!helper.rendererInitialized) {
            Logger.warn("VideoViewHelper", "Video renderer not initialized, setUpViewThreeParticipant skipped", false)
            return
        }
        val layout = helper.binding
        helper.identifierMappings = identifierNumberMapping
        layout.fragmentVideoContainer.visibility = View.VISIBLE
        layout.fragmentVideoContainer2.visibility = View.VISIBLE
        layout.fragmentVideoVideo1.visibility = View.VISIBLE
        layout.fragmentVideoVideo3.visibility = View.VISIBLE
        layout.fragmentVideoVideoCard4.visibility = View.GONE
        layout.fragmentVideoVideo4.visibility = View.GONE
        // 2 is Configuration.ORIENTATION_LANDSCAPE. In the params below, -1 is ConstraintLayout's
        // UNSET, which clears a constraint, and a size of 0 means match constraints.
        if (helper.context.resources.configuration.orientation == 2) {
            // landscape: the two containers side by side, the first one with two stacked cards
            val containerParams = ConstraintLayout.LayoutParams(0, 0)
            containerParams.bottomToTop = -1
            containerParams.bottomToBottom = layout.fragmentVideoContainerOuter.id
            containerParams.leftToLeft = layout.fragmentVideoContainerOuter.id
            containerParams.topToTop = layout.fragmentVideoContainerOuter.id
            containerParams.rightToRight = -1
            containerParams.rightToLeft = layout.fragmentVideoContainer2.id
            layout.fragmentVideoContainer.layoutParams = containerParams
            layout.fragmentVideoContainer.requestLayout()
            val container2Params = ConstraintLayout.LayoutParams(0, 0)
            container2Params.bottomToBottom = layout.fragmentVideoContainerOuter.id
            container2Params.leftToLeft = -1
            container2Params.leftToRight = layout.fragmentVideoContainer.id
            container2Params.rightToRight = layout.fragmentVideoContainerOuter.id
            container2Params.topToTop = layout.fragmentVideoContainerOuter.id
            container2Params.topToBottom = -1
            layout.fragmentVideoContainer2.layoutParams = container2Params
            layout.fragmentVideoContainer2.requestLayout()
            val card1Params = ConstraintLayout.LayoutParams(0, 0)
            card1Params.topToBottom = layout.fragmentVideoVideoCard2.id
            card1Params.bottomToBottom = layout.fragmentVideoContainer.id
            card1Params.leftToLeft = layout.fragmentVideoContainer.id
            card1Params.rightToRight = layout.fragmentVideoContainer.id
            card1Params.rightToLeft = -1
            card1Params.horizontalWeight = 1.0f
            layout.fragmentVideoVideoCard1.layoutParams = card1Params
            layout.fragmentVideoVideoCard1.requestLayout()
            val card2Params = ConstraintLayout.LayoutParams(0, 0)
            card2Params.leftToRight = -1
            card2Params.bottomToTop = layout.fragmentVideoVideoCard1.id
            card2Params.topToTop = layout.fragmentVideoContainer.id
            card2Params.leftToLeft = layout.fragmentVideoContainer.id
            card2Params.rightToRight = layout.fragmentVideoContainer.id
            card2Params.horizontalWeight = 1.0f
            layout.fragmentVideoVideoCard2.layoutParams = card2Params
            layout.fragmentVideoVideoCard2.requestLayout()
            val card3Params = ConstraintLayout.LayoutParams(0, -1)
            card3Params.rightToLeft = -1
            card3Params.horizontalWeight = 1.0f
            layout.fragmentVideoVideoCard3.layoutParams = card3Params
            layout.fragmentVideoVideoCard3.requestLayout()
        } else {
            // Portrait: cards 1 and 2 split their row with weight 0.5 each, while card 3 is
            // match_parent both ways with its left side constrained to card 1's right.
            val card1Params = ConstraintLayout.LayoutParams(0, -1)
            card1Params.rightToLeft = layout.fragmentVideoVideoCard2.id
            card1Params.horizontalWeight = 0.5f
            layout.fragmentVideoVideoCard1.layoutParams = card1Params
            layout.fragmentVideoVideoCard1.requestLayout()
            val card2Params = ConstraintLayout.LayoutParams(0, -1)
            card2Params.leftToRight = layout.fragmentVideoVideoCard1.id
            card2Params.horizontalWeight = 0.5f
            layout.fragmentVideoVideoCard2.layoutParams = card2Params
            layout.fragmentVideoVideoCard2.requestLayout()
            val card3Params = ConstraintLayout.LayoutParams(-1, -1)
            card3Params.rightToLeft = -1
            card3Params.leftToRight = layout.fragmentVideoVideoCard1.id
            layout.fragmentVideoVideoCard3.layoutParams = card3Params
            layout.fragmentVideoVideoCard3.requestLayout()
        }
        helper.rendererMappings = ArrayList()
        helper.rendererEntries = ArrayList()
        // Needs at least three entries in otherMembers, which the size switch in setUpPage
        // ensures.
        val member = helper.videoConferenceViewModel.otherMembers[1]
        val member1 = helper.videoConferenceViewModel.otherMembers[2]
        helper.setUpParticipantOne(member)
        helper.setUpParticipantThree(member1)
        if (isSingleParticipant) {
            setUpLocalRenderer(helper)
        } else {
            helper.setUpParticipantTwo(helper.videoConferenceViewModel.otherMembers[0])
        }
    }

    /**
     * Four members in two rows of two: [1] goes to renderer 1, [2] to renderer 3, [3] to renderer
     * 4, which is set up inline here, and [0] or the local video to slot 2.
     */
    private fun setUpViewFourParticipant(helper: VideoViewHelper, identifierNumberMapping: List<VideoIdentifierNumberMapping>, isSingleParticipant: Boolean) {
        Logger.logNoOp("VideoViewHelper", "setUpViewFourParticipant", false)
        if (!helper.rendererInitialized) {
            Logger.warn("VideoViewHelper", "Video renderer not initialized, setUpViewFourParticipant skipped", false)
            return
        }
        val layout = helper.binding
        helper.identifierMappings = identifierNumberMapping
        layout.fragmentVideoContainer.visibility = View.VISIBLE
        layout.fragmentVideoContainer2.visibility = View.VISIBLE
        layout.fragmentVideoVideoCard4.visibility = View.VISIBLE
        layout.fragmentVideoVideoCard3.visibility = View.VISIBLE
        layout.fragmentVideoVideoCard2.visibility = View.VISIBLE
        layout.fragmentVideoVideoCard1.visibility = View.VISIBLE
        layout.fragmentVideoVideo1.visibility = View.VISIBLE
        layout.fragmentVideoVideo3.visibility = View.VISIBLE
        layout.fragmentVideoVideo4.visibility = View.VISIBLE
        // two rows with two cards each
        val containerParams = ConstraintLayout.LayoutParams(0, 0)
        containerParams.bottomToBottom = -1
        containerParams.bottomToTop = layout.fragmentVideoContainer2.id
        containerParams.leftToLeft = layout.fragmentVideoContainerOuter.id
        containerParams.rightToRight = layout.fragmentVideoContainerOuter.id
        containerParams.topToTop = layout.fragmentVideoContainerOuter.id
        containerParams.rightToLeft = -1
        layout.fragmentVideoContainer.layoutParams = containerParams
        layout.fragmentVideoContainer.requestLayout()
        val container2Params = ConstraintLayout.LayoutParams(0, 0)
        container2Params.bottomToBottom = layout.fragmentVideoContainerOuter.id
        container2Params.leftToLeft = layout.fragmentVideoContainerOuter.id
        container2Params.rightToRight = layout.fragmentVideoContainerOuter.id
        container2Params.topToBottom = layout.fragmentVideoContainer.id
        container2Params.leftToRight = -1
        container2Params.topToTop = -1
        layout.fragmentVideoContainer2.layoutParams = container2Params
        layout.fragmentVideoContainer2.requestLayout()
        val card1Params = ConstraintLayout.LayoutParams(0, -1)
        card1Params.rightToLeft = layout.fragmentVideoVideoCard2.id
        card1Params.horizontalWeight = 0.5f
        layout.fragmentVideoVideoCard1.layoutParams = card1Params
        layout.fragmentVideoVideoCard1.requestLayout()
        val card2Params = ConstraintLayout.LayoutParams(0, -1)
        card2Params.leftToRight = layout.fragmentVideoVideoCard1.id
        card2Params.horizontalWeight = 0.5f
        layout.fragmentVideoVideoCard2.layoutParams = card2Params
        layout.fragmentVideoVideoCard2.requestLayout()
        val card3Params = ConstraintLayout.LayoutParams(0, -1)
        card3Params.rightToLeft = layout.fragmentVideoVideoCard4.id
        card3Params.horizontalWeight = 0.5f
        layout.fragmentVideoVideoCard3.layoutParams = card3Params
        layout.fragmentVideoVideoCard3.requestLayout()
        val card4Params = ConstraintLayout.LayoutParams(0, -1)
        card4Params.leftToRight = layout.fragmentVideoVideoCard3.id
        card4Params.horizontalWeight = 0.5f
        layout.fragmentVideoVideoCard4.layoutParams = card4Params
        layout.fragmentVideoVideoCard4.requestLayout()
        helper.rendererMappings = ArrayList()
        helper.rendererEntries = ArrayList()
        val member = helper.videoConferenceViewModel.otherMembers[1]
        val member1 = helper.videoConferenceViewModel.otherMembers[2]
        val member2 = helper.videoConferenceViewModel.otherMembers[3]
        helper.setUpParticipantOne(member)
        helper.setUpParticipantThree(member1)
        // Renderer 4 is set up step by step here: its entry, its mapping with number 4 and its
        // name and raise-hand views, its label and its feed state.
        helper.rendererEntries.add(helper.createRemoteRenderer(helper.renderer4!!, member2.uuid))
        val uuid = member2.uuid
        helper.addRendererMapping(4, layout.fragmentVideoVideo4Name, layout.fragmentVideoVideo4RaiseHandIcon, uuid, helper.findMappedName(uuid))
        layout.fragmentVideoVideo4Name.text = member2.callIdName
        // Tile 4 shows video only while the member's feed is running.
        helper.setRenderer4VideoState(helper.callService.isFeedRunning(member2.uuid))
        if (isSingleParticipant) {
            setUpLocalRenderer(helper)
        } else {
            helper.setUpParticipantTwo(helper.videoConferenceViewModel.otherMembers[0])
        }
    }

    // the local video takes the place of the second renderer
    private fun setUpLocalRenderer(helper: VideoViewHelper) {
        // The label shows the name of otherMembers[0], while the mapping is keyed by the current
        // call's transferTarget; that value must be non-null or the !! throws.
        val member = helper.videoConferenceViewModel.otherMembers[0]
        helper.binding.fragmentVideoVideo2Name.text = member.callIdName
        helper.rendererEntries.add(helper.createLocalRenderer(helper.localRenderer!!))
        val number = helper.callViewModel.currentCall?.transferTarget!!
        val identifierNumber = helper.callViewModel.currentCall?.transferTarget!!
        // Mapping number 2 ties the local tile to handleIsTalking and handleRemoteVideoView, which
        // both treat renderer 2 as this slot.
        helper.addRendererMapping(2, helper.binding.fragmentVideoVideo2Name, helper.binding.fragmentVideoVideo2RaiseHandIcon, number, helper.findMappedName(identifierNumber))
        helper.setUpLocalVideo(helper.callService.isInCall())
    }

    /**
     * For each member on the page, looks up the live conference member and updates every tile
     * mapped to it. Remote feeds are subscribed or unsubscribed by isFeedRunning, the user's own
     * tile refreshes local video, and the name gets a mute icon. Raise-hand state goes to the
     * toolbar button for the user's own number and to the tile icon for others.
     */
    fun updateMemberInfo() {
        videoConferenceViewModel.otherMembers.forEach {memberItem ->
            Logger.logNoOp("VideoViewFragment", "updateMemberInfo, current member: $memberItem", false)
            // getConference must return non-null or the !! throws; members missing from the
            // conference are skipped.
            val conference = videoConferenceViewModel.getConference()
            val member = conference!!.members[memberItem.uuid]
            if(member != null) {
                val matchingItems = videoHelper?.rendererMappings?.filter { it.memberUuid == member.uuid }
                if (matchingItems != null) {
                    matchingItems.forEach {mapping ->
                        Logger.logNoOp("VideoViewFragment", "member item remote video state: ${callService.isFeedRunning(member.uuid)}", false)
                        // Subscription and tile state follow the same flag, so a stopped feed is
                        // both unsubscribed and shown as off.
                        if (!member.isSelf) {
                            if (callService.isFeedRunning(member.uuid)) {
                                videoRoomProvider.subscribeFeed(mapping.memberUuid)
                                handleRemoteVideoView(mapping.memberUuid, videoIsOn = true)
                            } else {
                                videoRoomProvider.unsubscribeFeed(mapping.memberUuid)
                                handleRemoteVideoView(mapping.memberUuid, videoIsOn = false)
                            }
                        } else {
                            videoHelper?.setUpLocalVideo(callService.isInCall())
                        }
                        if (!member.isMuted) {
                            mapping.nameTextView.compoundDrawablePadding = 0
                            setTintedStartIcon(mapping.nameTextView, null, 0)
                        } else {
                            mapping.nameTextView.compoundDrawablePadding = 16
                            setTintedStartIcon(mapping.nameTextView, ContextCompat.getDrawable(requireContext(), R.drawable.ic_icon_mic_off_solid_white), ContextCompat.getColor(requireContext(), R.color.colorRed))
                        }
                        if (member.raiseHand) {
                            // The user's own raised hand is shown on the toolbar button, not on
                            // the tile.
                            if (AppUtils.isOwnNumber(member.callerIdNum)) {
                                updateRaiseHandButton(true)
                            } else {
                                mapping.raiseHandImageView.visibility = View.VISIBLE
                            }
                        } else {
                            if (AppUtils.isOwnNumber(member.callerIdNum)) {
                                updateRaiseHandButton(false)
                            } else {
                                mapping.raiseHandImageView.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws or clears the floor border on the tile with the mapping's renderer number: 1 to 4 are
     * the grid tiles and 5 is the pinned video. Plain calls never show borders.
     */
    fun handleIsTalking(item: VideoRendererMapping, isTalking: Boolean) {
        Logger.logNoOp("VideoViewFragment", "handleIsTalking, isTalking: $isTalking", false)
        if (callViewModel.isNumberMapped()) {
            Logger.logNoOp("VideoViewFragment", "handleIsTalking: found mapping: $item with number: ${item.rendererNumber}", false)
            when (item.rendererNumber) {
                1 -> if (videoHelper != null) {
                    Logger.logNoOp("VideoViewHelper", "renderer1IsTalking: isTalking: $isTalking", false)
                    if (isTalking) {
                        videoHelper!!.binding.fragmentVideoVideo1Container.foreground = videoHelper!!.context.getResources().getDrawable(R.drawable.cardborder_floor, null)
                        videoHelper!!.binding.fragmentVideoVideo1.foreground = videoHelper!!.context.getResources().getDrawable(R.drawable.cardborder_floor, null)
                    } else {
                        videoHelper!!.binding.fragmentVideoVideo1Container.foreground = null
                        videoHelper!!.binding.fragmentVideoVideo1.foreground = null
                    }
                }
                2 -> if (videoHelper != null) {
                    Logger.logNoOp("VideoViewHelper", "renderer2IsTalking: isTalking: $isTalking", false)
                    if (isTalking) {
                        videoHelper!!.binding.fragmentVideoVideo2Container.foreground = videoHelper!!.context.getResources().getDrawable(R.drawable.cardborder_floor, null)
                        videoHelper!!.binding.fragmentVideoVideo2.foreground = videoHelper!!.context.getResources().getDrawable(R.drawable.cardborder_floor, null)
                        // Slot 2 can hold the local renderer, so the local view gets the border
                        // too.
                        videoHelper!!.binding.fragmentVideoVideoLocal.foreground = videoHelper!!.context.getResources().getDrawable(R.drawable.cardborder_floor, null)
                    } else {
                        videoHelper!!.binding.fragmentVideoVideo2Container.foreground = null
                        videoHelper!!.binding.fragmentVideoVideo2.foreground = null
                        videoHelper!!.binding.fragmentVideoVideoLocal.foreground = null
                    }
                }
                3 -> if (videoHelper != null) {
                    Logger.logNoOp("VideoViewHelper", "renderer3IsTalking: isTalking: $isTalking", false)
                    if (isTalking) {
                        videoHelper!!.binding.fragmentVideoVideo3Container.foreground = videoHelper!!.context.getResources().getDrawable(R.drawable.cardborder_floor, null)
                        videoHelper!!.binding.fragmentVideoVideo3.foreground = videoHelper!!.context.getResources().getDrawable(R.drawable.cardborder_floor, null)
                    } else {
                        videoHelper!!.binding.fragmentVideoVideo3Container.foreground = null
                        videoHelper!!.binding.fragmentVideoVideo3.foreground = null
                    }
                }
                4 -> if (videoHelper != null) {
                    Logger.logNoOp("VideoViewHelper", "renderer4IsTalking: isTalking: $isTalking", false)
                    if (isTalking) {
                        videoHelper!!.binding.fragmentVideoVideo4Container.foreground = videoHelper!!.context.getResources().getDrawable(R.drawable.cardborder_floor, null)
                        videoHelper!!.binding.fragmentVideoVideo4.foreground = videoHelper!!.context.getResources().getDrawable(R.drawable.cardborder_floor, null)
                    } else {
                        videoHelper!!.binding.fragmentVideoVideo4Container.foreground = null
                        videoHelper!!.binding.fragmentVideoVideo4.foreground = null
                    }
                }
                5 -> if (videoHelper != null) {
                    Logger.logNoOp("VideoViewHelper", "rendererPinIsTalking: isTalking: $isTalking", false)
                    if (isTalking) {
                        videoHelper!!.binding.fragmentVideoPinVideoContainer.foreground = videoHelper!!.context.getResources().getDrawable(R.drawable.cardborder_floor, null)
                        videoHelper!!.binding.fragmentVideoPinVideo.foreground = videoHelper!!.context.getResources().getDrawable(R.drawable.cardborder_floor, null)
                    } else {
                        videoHelper!!.binding.fragmentVideoPinVideoContainer.foreground = null
                        videoHelper!!.binding.fragmentVideoPinVideo.foreground = null
                    }
                }
            }
        }
    }

    /**
     * true shows the white icon untinted and false the grey icon tinted white, the same pattern as
     * the mute and video buttons.
     */
    fun updateRaiseHandButton(signal: Boolean) {
        if (signal) {
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_raisehand_toggle).foreground = resources.getDrawable(R.drawable.ic_raise_hand_round_solid_white, null)
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_raisehand_toggle).foregroundTintList = null
        } else {
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_raisehand_toggle).foreground = resources.getDrawable(R.drawable.ic_raise_hand_round_solid_grey, null)
            requireView().findViewById<ImageView>(R.id.fragment_video_call_callmenu_btn_raisehand_toggle).foregroundTintList = ColorStateList.valueOf(resources.getColor(R.color.colorWhite, null))
        }
    }

    /**
     * Switches to the single pinned view. It sets the pinned flag and member, creates the pin
     * renderer on first use, hides the grid and replaces all entries and mappings with one for the
     * pinned stream, which then goes to the provider. In conference mode a null member leaves the
     * lists empty.
     */
    fun pinVideo(itemMember: Member?, showLocal: Boolean) {
        tabLayoutBehaviorListener.onVideoPinned()
        videoViewModel.isVideoActive = true
        videoConferenceViewModel.localMember = itemMember
        if (videoHelper != null) {
            val eglBase = videoRoomProvider.getEglBase()
            // Created on first use and kept until unpinVideo or releaseRenderers, so repeated pins
            // reuse one initialized renderer.
            if (videoHelper!!.pinRenderer == null) {
                videoHelper!!.pinRenderer = videoHelper!!.binding.fragmentVideoPinVideo
                videoHelper!!.pinRenderer!!.init(eglBase.getEglBaseContext(), null)
                videoHelper!!.pinRenderer!!.holder.setFormat(PixelFormat.TRANSLUCENT)
            }
        }
        binding.fragmentVideoContainerPin.visibility = View.VISIBLE
        binding.fragmentVideoContainer.visibility = View.GONE
        binding.fragmentVideoContainer2.visibility = View.GONE
        binding.fragmentVideoVideo1.visibility = View.GONE
        binding.fragmentVideoVideo2.visibility = View.GONE
        binding.fragmentVideoVideoLocal.visibility = View.GONE
        binding.fragmentVideoVideo3.visibility = View.GONE
        binding.fragmentVideoVideo4.visibility = View.GONE
        if (videoHelper != null) {
            Logger.logNoOp("VideoViewHelper", "setUpViewPinParticipant, showLocal=$showLocal", false)
            // Starting from empty lists means the grid tiles lose their mappings and entries while
            // pinned; unpinVideo rebuilds them.
            videoHelper!!.rendererEntries = ArrayList()
            videoHelper!!.rendererMappings = ArrayList()
            videoHelper!!.binding.fragmentVideoPinVideo.visibility = View.VISIBLE
            if (videoHelper!!.callViewModel.isNumberMapped()) {
                if (showLocal && itemMember != null) {
                    // A local pin needs Session.userInfo with a first name and a current call with
                    // a transferTarget; if any of them is null, a !! throws.
                    videoHelper!!.binding.fragmentVideoPinVideoName.text = Session.userInfo!!.user.firstname!!
                    videoHelper!!.rendererEntries.add(videoHelper!!.createLocalRenderer(videoHelper!!.pinRenderer!!))
                    videoHelper!!.setUpPinVideo(videoHelper!!.callService.isInCall(), videoHelper!!.callViewModel.currentCall?.transferTarget!!, Session.userInfo!!.user.firstname!!)
                } else if (!showLocal && itemMember != null) {
                    videoHelper!!.binding.fragmentVideoPinVideoName.text = itemMember.callIdName
                    videoHelper!!.rendererEntries.add(videoHelper!!.createRemoteRenderer(videoHelper!!.pinRenderer!!, itemMember.uuid))
                    videoHelper!!.setUpPinVideo(videoHelper!!.callService.isFeedRunning(itemMember.uuid), itemMember.uuid, itemMember.callIdName)
                }
            } else {
                if (showLocal) {
                    videoHelper!!.binding.fragmentVideoPinVideoName.text = Session.userInfo!!.user.firstname!!
                    videoHelper!!.rendererEntries.add(videoHelper!!.createLocalRenderer(videoHelper!!.pinRenderer!!))
                    videoHelper!!.setUpPinVideo(videoHelper!!.callService.isInCall(), videoHelper!!.callViewModel.currentCall?.transferTarget!!, Session.userInfo!!.user.firstname!!)
                } else {
                    // With no current call, no pin entry is added and the provider gets an empty
                    // list.
                    if (videoHelper!!.callViewModel.currentCall != null) {
                        videoHelper!!.binding.fragmentVideoPinVideoName.text = videoHelper!!.callViewModel.currentCall!!.name
                        videoHelper!!.rendererEntries.add(videoHelper!!.createRemoteRenderer(videoHelper!!.pinRenderer!!, videoHelper!!.callViewModel.currentCall!!.number))
                        videoHelper!!.setUpPinVideo(videoHelper!!.callService.isFeedRunning(videoHelper!!.callViewModel.currentCall!!.number), videoHelper!!.callViewModel.currentCall!!.number, videoHelper!!.callViewModel.currentCall!!.name)
                    }
                }
            }
        }
        videoHelper?.let {
            val subscribeInfo = it.rendererEntries
            if (subscribeInfo != null) {
                videoRoomProvider.updateParticipants(subscribeInfo)
            }
        }
        // Member states are refreshed for the new mapping, which is the only tile mapping left.
        updateMemberInfo()
    }

    /**
     * In conference mode, the member's tile is found by uuid and updated by its renderer number,
     * and a member without a tile is ignored. In a plain call the uuid is not checked: the state
     * goes to the pin renderer while pinned, and to renderer 1 otherwise.
     */
    fun handleRemoteVideoView(memberUUID: String, videoIsOn: Boolean) {
        Logger.logNoOp("VideoViewFragment", "handleRemoteVideoView for uuid=$memberUUID, videoIsOn: $videoIsOn", false)
        if (callViewModel.isNumberMapped()) {
            val item = videoHelper?.rendererMappings?.find { it.memberUuid == memberUUID }
            if (item != null) {
                Logger.logNoOp("VideoViewFragment", "handleRemoteVideoView: found mapping: $item with number: ${item.rendererNumber}", false)
                when (item.rendererNumber) {
                    1 -> videoHelper?.setRenderer1VideoState(videoIsOn)
                    2 -> videoHelper?.setRenderer2VideoState(videoIsOn)
                    3 -> videoHelper?.setRenderer3VideoState(videoIsOn)
                    4 -> videoHelper?.setRenderer4VideoState(videoIsOn)
                    5 -> videoHelper?.setRendererPinVideoState(videoIsOn)
                }
            }
        } else {
            // not multi video mode, meaning single video view
            if (videoViewModel.isVideoActive) {
                videoHelper?.setRendererPinVideoState(videoIsOn)
            } else {
                // Tile 1 carries the other party's name (see callObserver), so its renderer takes
                // the remote video state.
                videoHelper?.setRenderer1VideoState(videoIsOn)
            }
        }
    }

    /**
     * Adds tap handling to a tile container: a single tap shows the controls and a double tap pins
     * the tile's stream.
     */
    fun setUpVideoTouchListener(i: View) {
        i.setOnTouchListener(object : SwipeTouchListener(requireContext()) {
            override fun onSingleTap(): Boolean {
                showControls()
                return true
            }

            override fun onDoubleTap2(): Boolean {
                // the view tag holds the renderer number
                val renderer = i.tag.toString().toIntOrNull()
                if (renderer != null) {
                    if (callViewModel.isNumberMapped()) {
                        val currentRenderer = videoHelper?.rendererMappings?.find { it.rendererNumber == renderer }
                        if (currentRenderer != null) {
                            // The conference must be registered under the stored id or the !!
                            // throws; the member lookup may still give null, which pinVideo treats
                            // as no member.
                            val selectedMember = ConferenceRegistry.conferencesById[videoConferenceViewModel.conferenceUuid]!!.members[currentRenderer.memberUuid]
                            // Local video is pinned only for slot 2 on the first page, where that
                            // slot shows the user's own camera.
                            pinVideo(selectedMember, pageViewModel.defaultRowCount == 1 && renderer == 2)
                        }
                    } else {
                        // In a plain call, slot 2 is pinned as the user's own video and any other
                        // slot as the remote party.
                        pinVideo(null, renderer == 2)
                    }
                }
                return true
            }
        })
    }

    companion object
}

/** Shows icon, tinted with tint unless tint is 0, before the text of view; a null icon removes it. */
private fun setTintedStartIcon(view: TextView, icon: Drawable?, tint: Int) {
    // mutate gives the drawable its own state, so the tint does not spread to other drawables
    // loaded from the same resource.
    if (icon != null && tint != 0) icon.mutate().setTint(tint)
    view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
}
