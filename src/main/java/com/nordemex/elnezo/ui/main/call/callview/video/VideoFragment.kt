/*
 * Runs the video screen of a call: a ViewPager2 of participant video pages with a tab strip,
 * driven by a VideoRoom client whose work is queued as tasks on its executor. onViewCreated
 * registers the conference and video-room receivers and creates the shared EglBase. onStart builds
 * the client only when the service's active call is the view model's current call, and onStop
 * tears it down. The room's ready notification builds the pager for the first time, a matching
 * conference bootstrap rebuilds it on the same page, and conference updates resize it. Attached
 * VideoViewFragment children get this fragment as their listener and provider, and call back to
 * toggle feeds, local video and renderers.
 */
package com.nordemex.elnezo.ui.main.call.callview.video

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.nordemex.elnezo.core.service.conference.streamschemas.Conference
import com.nordemex.elnezo.ui.main.call.callview.CallViewModel
import com.nordemex.elnezo.ui.main.call.callview.video.shared.VideoConferenceViewModel
import com.nordemex.sipservice.externalaccess.videoroom.RendererType
import com.nordemex.sipservice.internal.videoroom.peerconnection.PeerConnectionState
import app.ui.binding.MainTabsBinding
import app.notify.Logger
import app.conference.stream.ConferenceStreamMessageReceiver
import app.conference.stream.ConferenceRegistry
import app.factories.shared.BaseExtensionFragment
import app.factories.shared.FragmentNavigator
import app.factories.call.video.VideoPagerAdapter
import app.factories.call.video.TabConfigurationNoOp
import app.conference.call.ui.CallControlListener
import app.conference.call.ui.CallScreenView
import app.videoroom.IdentifiableRenderer
import app.videoroom.SwitchCameraTask
import app.videoroom.VideoRoom
import app.videoroom.VideoRoomNotificationReceiver
import app.videoroom.SendCandidatesTask
import app.videoroom.VideoRoomInitializer
import app.videoroom.StartVideoTask
import app.videoroom.StopVideoTask
import app.videoroom.VideoRoomTeardown
import mobile.app.sunrise.cloudpbx.R
import org.webrtc.EglBase
import java.util.Timer
import javax.inject.Inject
import kotlin.math.ceil

class VideoFragment : BaseExtensionFragment(), CallControlListener, CallScreenView {

    /**
     * Handed to each VideoViewFragment child in onAttachFragment, so it must be assigned before
     * children attach or the lateinit read throws.
     */
    lateinit var openLifecycleComponentListener: FragmentNavigator

    /**
     * callViewModel and videoViewModel are scoped to the activity and so shared beyond this
     * fragment, while videoConferenceViewModel lives with this fragment; all three come from the
     * injected factory, which must be set before first access.
     */
    val callViewModel: CallViewModel by activityViewModels { factory }
    private val videoViewModel: VideoViewModel by activityViewModels { factory }
    private val videoConferenceViewModel: VideoConferenceViewModel by viewModels { factory }

    private lateinit var binding: MainTabsBinding

    private lateinit var viewPager2: ViewPager2
    private lateinit var tabLayout: TabLayout
    /**
     * Mute state held until the pager is built; createViewPager applies it through callService and
     * sets it back to null, so it applies at most once.
     */
    var pendingMute: Boolean? = null

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Non-null only between a successful onStart and the next onStop; every use goes through
     * ?.let, so calls outside that window do nothing.
     */
    private var videoRoomClient: VideoRoom? = null

    private lateinit var rootEglBase: EglBase
    private var tabLayoutMediator: TabLayoutMediator? = null
    private val conferenceListener = object : ConferenceStreamMessageReceiver() {
        override fun onBootstrap(conf: Conference) {
            // Acts only when the bootstrapped conference is the one linked to the current call's
            // label; any other conference is ignored.
            val link = ConferenceRegistry.linksByCallLabel[callViewModel.currentCall?.callLabel]
            if (conf.uuid == link?.conferenceId) {
                Logger.logNoOp(TAG, "startConference", false)
                ConferenceRegistry.getConferenceByCallLabel(callViewModel.currentCall?.callLabel)?.let { conference ->
                    callViewModel.items.clear()
                    callViewModel.addHeader(getString(R.string.incall_in_call))
                    callViewModel.addConference(callViewModel.currentCall?.callId ?: "", conference)
                    createViewPager(initialSetup = false)
                    tabLayoutMediator?.detach()
                    tabLayoutMediator = TabLayoutMediator(
                        tabLayout,
                        viewPager2,
                        TabConfigurationNoOp
                    )
                    tabLayoutMediator?.attach()
                }
            }
        }

        override fun onUpdated(id: String) {
            val link = ConferenceRegistry.linksByCallLabel[callViewModel.currentCall?.callLabel]
            if (id == link?.conferenceId) {
                refreshMemberCount()
            }
        }
    }

    /**
     * The !! throws if the client exists but has no eventHandler.
     */
    override fun subscribeFeed(uuid: String) {
        videoRoomClient?.let {
            it.eventHandler!!.setRemoteEnabled(uuid, true)
        }
    }

    private val videoRoomReceiver = object : VideoRoomNotificationReceiver() {
        override fun onNotify(uuid: String, feedId: String, displayType: String) {
            Logger.logNoOp(TAG, "onNotify: uuid=$uuid, feedId=$feedId, display=$displayType", false)
        }

        override fun onReady() {
            Logger.logNoOp(TAG, "onVideoRoomClientReady", false)
            // First pager build, using the default page and sizing from the conference.
            createViewPager(true)
        }
    }

    override fun onStop() {
        super.onStop()
        // Restores portrait, unmutes and shows the toolbar again, undoing what onStart changed.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        callService.setMute(false)
        stopLocalVideo()
        activity?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.VISIBLE
        // The stop-video task is queued on this executor before the teardown task; clearing the
        // reference afterwards makes later calls no-ops and forces onStart to create a new client.
        videoRoomClient?.let {
            it.executor.execute(VideoRoomTeardown(it))
        }
        videoRoomClient = null
    }

    override fun onStart() {
        super.onStart()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        activity?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE
        // Orientation and toolbar are changed even when this returns early; with no active call,
        // or an active call "A" while currentCall is "B", no client is created.
        if (callService.getActiveCall()?.callId == null ||
            callService.getActiveCall()?.callId != callViewModel.currentCall?.callId
        ) {
            return
        }
        Logger.logNoOp(TAG, "initializeVideoRoomClient", false)
        // Every session field is reset before VideoRoomInitializer is queued; rootEglBase must
        // already exist, which onViewCreated guarantees since it runs before onStart.
        with(VideoRoom.create(requireContext(), rootEglBase.eglBaseContext)) {
            callLabel = callService.getActiveCall()?.callLabel
            publisherId = null
            isMicrophoneEnabled = true
            eventHandler?.setState(PeerConnectionState.RUNNING)
            session = null
            localAudioTrack = null
            isCameraEnabled = true
            localVideoTrack = null
            keepAliveTimer = Timer()
            executor.execute(VideoRoomInitializer(this))
            videoRoomClient = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.logNoOp(TAG, "onViewCreated", false)
        // Both receivers and the EglBase are created per view and released in onDestroyView.
        conferenceListener.register(requireContext())
        videoRoomReceiver.register(requireContext())
        rootEglBase = EglBase.create()
        callService.observeBooleanResult().observe(viewLifecycleOwner, Observer { event ->
            if (event.consume() == true) {
                requireActivity().supportFragmentManager.popBackStackImmediate()
            }
        })
    }

    private fun refreshMemberCount() {
        val activeConference = videoConferenceViewModel.getMembers()
        Logger.logNoOp(TAG, "new active conference list count: ${activeConference.size}", false)
        // An empty member list leaves the pager as it is rather than shrinking it to zero pages.
        if (activeConference.size > 0) {
            updateAdapterItemCount(activeConference.size)
        }
    }

    override fun stopLocalVideo() {
        videoRoomClient?.let {
            it.executor.execute(StopVideoTask(it))
        }
    }

    override fun switchCamera() {
        videoRoomClient?.let {
            it.executor.execute(SwitchCameraTask(it))
        }
    }

    override fun onVideoPinned() {
        // The pager is locked while a video is pinned, and unlocked again in onVideoUnpinned.
        view?.findViewById<FrameLayout>(R.id.main_view)?.let {
            viewPager2.isUserInputEnabled = false
        }
    }

    private fun updateAdapterItemCount(memberCount: Int) {
        Logger.logNoOp(TAG, "updateAdapterItemCount, memberCount=$memberCount", false)
        // fragmentCount is updated even when the page count stays the same.
        adapter.fragmentCount = memberCount
        // four members are shown per page
        val adapterSize = ceil(memberCount.toDouble() / 4).toInt()
        var pagesChanged = false

        while (adapterSize > adapter.pageCount) {
            tabLayout.addTab(tabLayout.newTab().apply {
                text = ""
            })
            adapter.pageCount++
            pagesChanged = true
        }
        while (adapterSize < adapter.pageCount) {
            tabLayout.removeTabAt(tabLayout.tabCount - 1)
            adapter.pageCount--
            pagesChanged = true
        }
        if (pagesChanged) {
            // The adapter is only told to refresh when a tab was added or removed.
            adapter.notifyDataSetChanged()
        }
        // Fewer than two pages means there is nothing to swipe between, so the tab strip is hidden
        // the same way as when the controls hide.
        if (adapter.pageCount < 2) {
            onControlsHidden()
        }
    }

    override fun onControlsHidden() {
        view?.findViewById<FrameLayout>(R.id.main_view)?.let { frameLayout ->
            TransitionManager.beginDelayedTransition(frameLayout, null)
            tabLayout.visibility = View.GONE
        }
    }

    override fun onVideoUnpinned() {
        view?.findViewById<FrameLayout>(R.id.main_view)?.let {
            viewPager2.isUserInputEnabled = true
        }
    }

    override fun startLocalVideo() {
        videoRoomClient?.let {
            it.executor.execute(StartVideoTask(it))
        }
    }

    override fun getEglBase(): EglBase {
        return rootEglBase
    }

    override fun unsubscribeFeed(uuid: String) {
        videoRoomClient?.let {
            it.eventHandler!!.setRemoteEnabled(uuid, false)
        }
    }

    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is VideoViewFragment) {
            // Children receive this fragment as both their tab-layout listener and their video
            // room provider.
            childFragment.sharedVideoHelper = openLifecycleComponentListener
            childFragment.tabLayoutBehaviorListener = this
            childFragment.videoRoomProvider = this
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Not attached to the container here; the fragment manager adds the returned root.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_video_call_tabs,
            container,
            false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes both receivers registered in onViewCreated and releases the EglBase; getEglBase
        // returns this released instance until the next onViewCreated.
        requireContext().unregisterReceiver(videoRoomReceiver)
        conferenceListener.unregister(requireContext())
        rootEglBase.release()
    }

    override fun onControlsShown() {
        view?.findViewById<FrameLayout>(R.id.main_view)?.let { frameLayout ->
            TransitionManager.beginDelayedTransition(frameLayout, null)
            // Uses the same rule as updateAdapterItemCount: the tab strip appears only when there
            // is more than one page to swipe between.
            if (adapter.pageCount > 1) {
                tabLayout.visibility = View.VISIBLE
            } else {
                tabLayout.visibility = View.GONE
            }
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        if (isInPictureInPictureMode) {
            // Only hides tabs on entering picture-in-picture; on leaving, visibility is set by the
            // next onControlsShown or onControlsHidden.
            tabLayout.visibility = View.GONE
        }
    }

    fun createViewPager(initialSetup: Boolean) {
        Logger.logNoOp(TAG, "createViewPager, initialSetup=$initialSetup", false)
        // Adapter and pager are created once and reused across rebuilds, while tabLayout is looked
        // up again on each call.
        if (!::adapter.isInitialized) {
            adapter = VideoPagerAdapter(this)
        }
        if (!::viewPager2.isInitialized) {
            viewPager2 = requireView().findViewById(R.id.viewPager2)
        }
        // A rebuild remembers the visible page so it can be restored after the adapter is
        // reassigned; the first build starts at DEFAULT_INDEX.
        val currentSlide = if (!initialSetup) {
            viewPager2.currentItem
        } else {
            VideoFragment.DEFAULT_INDEX
        }
        viewPager2.offscreenPageLimit = 1
        tabLayout = requireView().findViewById(R.id.tabLayout)
        // Only the first build sizes pages from conference.size; rebuilds reuse the counts already
        // set. Without a conference for the label the adapter is still assigned.
        ConferenceRegistry.getConferenceByCallLabel(callViewModel.currentCall?.callLabel)?.let { conference ->
            if (initialSetup) {
                updateAdapterItemCount(conference.size)
            }
            adapter.notifyDataSetChanged()
        }
        viewPager2.adapter = adapter
        if (!initialSetup) {
            viewPager2.setCurrentItem(currentSlide, false)
        }
        pendingMute?.let {
            callService.setMute(it)
            pendingMute = null
        }
        // An override of the video state is applied once and cleared, like pendingMute.
        videoViewModel.videoEnabledOverride?.let {
            videoViewModel.isVideoActive = it
            videoViewModel.videoEnabledOverride = null
        }
        // The tab mediator is attached on the first build only when the call's number is mapped,
        // followed by a member-count refresh from the conference view model.
        if (initialSetup && callViewModel.isNumberMapped()) {
            tabLayoutMediator?.detach()
            tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager2) { _, _ -> }
            tabLayoutMediator?.attach()
            refreshMemberCount()
        }
    }

    override fun updateParticipants(newRenderer: List<IdentifiableRenderer>) {
        videoRoomClient?.let {
            // Detaches the local track from the old local renderers before the list is replaced,
            // so it stops drawing into views that are no longer used.
            it.renderers.forEach { renderer ->
                if (renderer.rendererType == RendererType.LOCAL) {
                    it.localVideoTrack?.removeSink(renderer.renderer)
                }
            }
            // Local renderers get the local track and are dropped from the list; the rest go to
            // SendCandidatesTask, so [LOCAL, remote1, remote2] sends [remote1, remote2].
            val sdpVideoItem = newRenderer.filter { renderer ->
                when (renderer.rendererType) {
                    RendererType.LOCAL -> {
                        it.localVideoTrack?.addSink(renderer.renderer)
                        false
                    }

                    else -> {
                        true
                    }
                }
            }
            // Stores a copy as the new renderer list, which the next call detaches from.
            it.renderers = newRenderer.toMutableList()
            it.executor.execute(SendCandidatesTask(it, sdpVideoItem))
        }
    }

    companion object {
        /**
         * First page shown when the pager is built for the first time.
         */
        const val DEFAULT_INDEX = 0
        private const val TAG = "VideoFragment"
    }

    /**
     * Created in createViewPager; updateAdapterItemCount and onControlsShown read it, so they need
     * createViewPager to have run first.
     */
    private lateinit var adapter: VideoPagerAdapter

}
