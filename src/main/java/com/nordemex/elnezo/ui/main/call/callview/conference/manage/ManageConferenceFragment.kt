/*
 * The conference id arrives in the arguments and is copied into the fragment-scoped view model
 * only when the model holds none, so an id that updateConferenceView set later survives
 * recreation. Child pages are wired as they attach: ParticipantsFragment and RaiseHandsFragment
 * report member actions to this fragment, which passes each one, by member id, to the view model.
 * updateConferenceView pushes the filtered members into those pages that already have a view.
 */
package com.nordemex.elnezo.ui.main.call.callview.conference.manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.call.conference.manage.ConferencePagerAdapter
import app.conference.memberlist.ConferenceMemberClickListener
import app.conference.participants.ui.ParticipantsFragment
import app.conference.raisehands.RaiseHandsFragment
import com.nordemex.elnezo.ui.shared.SubFragment
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

/**
 * Manages one conference: the pages of [ConferencePagerAdapter] list its members, and the member
 * actions chosen there come back here and go to the conference through [ManageConferenceViewModel].
 * The pages get that view model scoped to this fragment, so they all read the same conference.
 */
class ManageConferenceFragment : SubFragment(), ConferenceMemberClickListener {

    /**
     * Must be injected before onCreate, which reads it.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var manageConferenceViewModel: ManageConferenceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the model outlives configuration changes and child pages can
        // get the same instance through their parent.
        manageConferenceViewModel = ViewModelProviders.of(this, factory)[ManageConferenceViewModel::class.java]
        // Example: a fragment built with newInstance("abc") copies "abc" into the model. After
        // recreation the model still holds its id, so the arguments are not read again.
        if (manageConferenceViewModel.conferenceUuid == null) {
            // requireArguments throws IllegalStateException when the fragment was built without
            // the bundle from newInstance.
            manageConferenceViewModel.conferenceUuid = requireArguments().getString(ARG_CONFERENCE_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_manage_conference, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child fragment manager makes the pages children of this fragment, so they pass
        // through onAttachFragment.
        view.findViewById<ViewPager>(R.id.manage_conference_pager).adapter = ConferencePagerAdapter(childFragmentManager)
        // The views are filled only when an id is known.
        manageConferenceViewModel.conferenceUuid?.let { updateConferenceView(it) }
    }

    override fun onAttachFragment(childFragment: Fragment) {
        // Other child types get no listener.
        when (childFragment) {
            is ParticipantsFragment -> childFragment.conferenceMemberClickListener = this
            is RaiseHandsFragment -> childFragment.conferenceMemberClickListener = this
        }
    }

    /** Shows the conference with this id: its name as the title and its members in the pages. */
    fun updateConferenceView(conferenceId: String) {
        manageConferenceViewModel.conferenceUuid = conferenceId
        // An unknown id leaves the title as it was.
        manageConferenceViewModel.getConference()?.let { setTitle(it.name) }
        childFragmentManager.fragments.forEach {
            // Pages without a view yet are skipped here.
            if (it is ParticipantsFragment && it.view != null) {
                it.updateParticipants(manageConferenceViewModel.filteredMembers)
            }
        }
    }

    override fun raiseHand(id: String) {
        manageConferenceViewModel.raiseHandConferenceMember(id)
    }

    override fun muteMember(id: String) {
        manageConferenceViewModel.muteConferenceMember(id)
    }

    override fun excludeMember(id: String) {
        manageConferenceViewModel.excludeConferenceMember(id)
    }

    override fun lowerHand(id: String) {
        manageConferenceViewModel.lowerHandConferenceMember(id)
    }

    override fun unmuteMember(id: String) {
        manageConferenceViewModel.unmuteConferenceMember(id)
    }

    /** The own member is taken out of the conference, which ends the own call leg. */
    override fun leaveConference() {
        // When there is no conference or no own member, nothing is sent.
        manageConferenceViewModel.getConference()?.getSelfMember()?.let {
            manageConferenceViewModel.excludeConferenceMember(it.uuid)
        }
    }

    companion object {
        /**
         * Bundle key shared by newInstance and onCreate.
         */
        private const val ARG_CONFERENCE_ID = "conferenceId"

        fun newInstance(conferenceId: String): ManageConferenceFragment {
            return ManageConferenceFragment().apply {
                arguments = Bundle().apply { putString(ARG_CONFERENCE_ID, conferenceId) }
            }
        }
    }
}
