package com.nordemex.elnezo.ui.main.call.callview.video.participants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.call.service.CallController
import app.conference.stream.ConferenceStreamMessageReceiver
import app.ui.call.SwipeTouchListener
import app.conference.participants.ui2.ParticipantAdapter
import app.conference.participants.ui2.ParticipantControlListener
import app.factories.shared.GravityDialogFragment
import com.nordemex.elnezo.ui.main.call.callview.video.shared.VideoConferenceViewModel
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

/**
 * Dialog displaying an overview of the participants in the current video conference
 */

class ParticipantsControlDialogFragment : GravityDialogFragment() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var callService: CallController

    // The viewmodel is scoped to the parent of the parent fragment
    val videoConferenceViewModel: VideoConferenceViewModel by viewModels(ownerProducer = {
        requireParentFragment().requireParentFragment()
    }, factoryProducer = { factory })

    lateinit var participantsControlAdapter: ParticipantAdapter

    /**
     * This is never assigned here, so the host must set it before the view is created or building
     * the adapter throws.
     */
    lateinit var participantControlClickListener: ParticipantControlListener


    /**
     * Unregisters the event listener when the view is destroyed
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // The listener is registered in onViewCreated, so each created view registers once and
        // this call pairs with it.
        eventListener.unregister(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_participants_control_dialog, container, false)
    }

    /**
     * Request the viewmodel to fetch the current members and updates the participants
     * adapter with them.
     */
    fun refreshParticipants() {
        // The view model rebuilds its sorted list on every call, so this always reflects the
        // conference registry at the moment of the update.
        var members = videoConferenceViewModel.pageMembers(videoConferenceViewModel.currentPage)

        participantsControlAdapter.replaceParticipants(members.toList())

        // A full rebind is used because the replaced list carries no per-item change information.
        participantsControlAdapter.notifyDataSetChanged()
    }

    /**
     * Update participant information in adapter
     */
    val eventListener = object : ConferenceStreamMessageReceiver() {
        override fun onUpdated(id: String) {
            refreshParticipants()
        }
    }

    /**
     * Setup the the UI of this fragment including initializing the adapter,
     * registering the conference event listener and enabling swipe motions
     * for dismissing this fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The adapter starts with the current page, and the refresh below repeats the same query
        // once the listener is in place.
        var members = videoConferenceViewModel.pageMembers(videoConferenceViewModel.currentPage)

        participantsControlAdapter = ParticipantAdapter(
            members,
            participantControlClickListener,
            callService,
            videoConferenceViewModel.isModerator(),
            videoConferenceViewModel.localMember
        )

        val listView: RecyclerView =
            requireView().findViewById(R.id.fragment_participants_items)
        listView.adapter = participantsControlAdapter

        val swipeListener =
            requireView().findViewById<ConstraintLayout>(R.id.fragment_participants_control_header)

        // Tapping or swiping down on the header both close the dialog, and returning true consumes
        // the gesture.
        val listener = object : SwipeTouchListener(requireContext()) {

            override fun onSingleTap(): Boolean {
                dismiss()
                return true
            }

            override fun onSwipeDown(): Boolean {
                dismiss()
                return true
            }
        }

        swipeListener.setOnTouchListener(listener)

        // Registering before the first refresh means an update that arrives in between still
        // triggers another refresh.
        eventListener.register(requireContext())


        refreshParticipants()


    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
