/*
 * Builds and shows the grouped participant list of a conference. onViewCreated gets this
 * fragment's ParticipantsViewModel and the parent fragment's ManageConferenceViewModel, then hands
 * the view model's participants list to a ParticipantsAdapter. onStart fills that list from
 * filteredMembers and starts listening for stream updates, and each update rebuilds it.
 * updateParticipants changes the same list object the adapter reads, so it refreshes by clearing,
 * refilling and notifying rather than by making a new adapter. Both lateinit view models must be
 * set in onViewCreated before onStart or a member update calls updateParticipants.
 */
package app.conference.participants.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.conference.memberlist.ConferenceMemberClickListener
import app.conference.stream.ConferenceStreamMessageReceiver
import app.ui.binding.RecyclerListBinding
import app.ui.call.BaseMessageFragment
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import com.nordemex.elnezo.ui.main.call.callview.conference.manage.ManageConferenceViewModel
import com.nordemex.elnezo.ui.main.call.callview.conference.manage.participants.ParticipantsMemberItem
import com.nordemex.elnezo.ui.main.call.callview.conference.manage.participants.ParticipantsViewModel
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

/**
 * Fragment containing all members of the current conference. Clicking the options icon of a
 * member opens a popup menu with the actions available for that member.
 *
 * Moderators are listed in a "Hosts" section, all other members in a "Members" section.
 * Within each section the current user is listed first.
 */
class ParticipantsFragment : BaseMessageFragment() {
    companion object {
        fun newInstance() = ParticipantsFragment()
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    lateinit var binding: RecyclerListBinding
    lateinit var participantsViewModel: ParticipantsViewModel
    lateinit var manageConferenceViewModel: ManageConferenceViewModel
    /**
     * Nullable, so the notifyDataSetChanged calls do nothing until onViewCreated creates the
     * adapter.
     */
    var adapter: ParticipantsAdapter? = null
    /**
     * Created with the fragment, but it only receives updates between the register call in onStart
     * and the unregister call in onStop.
     */
    val memberChangeListener:ConferenceStreamMessageReceiver = MemberChangeListener()

    lateinit var conferenceMemberClickListener: ConferenceMemberClickListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached here because the fragment manager adds the returned root
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_participants, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    /**
     * Example: members A (self, moderator), B (moderator) and C (neither) become five rows: Hosts
     * header, A, B, Members header, C. A header is an item with a null member and is added only
     * when its section has a member, so an empty input clears the list to zero rows.
     */
    fun updateParticipants(copyOfMemberList: List<Member>) {
        val context: Context = requireContext()
        val newParticipantList = ArrayList<ParticipantsMemberItem>()
        val mineFirstFilter = { list: List<Member> ->
            list.filter { member -> member.isSelf }
        }
        // The self members lead each section: the moderators among them lead Hosts and the rest
        // lead Members. The contains checks below then drop them from the remaining rows so that
        // no member is listed twice.
        val selfMembers = mineFirstFilter(copyOfMemberList)
        val moderators = copyOfMemberList.filter { m -> m.moderator }
        val participants = copyOfMemberList.filter { m -> !m.moderator }
        if (moderators.isNotEmpty()) {
            newParticipantList.add(ParticipantsMemberItem(member = null, isSelf = false, title = context.resources.getString(R.string.fragment_participants_hosts_title)))
            newParticipantList.addAll(selfMembers.filter { m -> m.moderator }.map { m -> ParticipantsMemberItem(member = m, isSelf = m.isSelf, title = "") })
            newParticipantList.addAll(moderators.filter { p -> !selfMembers.contains(p) }.map { m -> ParticipantsMemberItem(member = m, isSelf = m.isSelf, title = "") })

        }
        if (participants.isNotEmpty()) {
            newParticipantList.add(ParticipantsMemberItem(member = null, isSelf = false, title = context.resources.getString(R.string.fragment_participants_members_title)))
            newParticipantList.addAll(selfMembers.filter { m -> !m.moderator }.map { m -> ParticipantsMemberItem(member = m, isSelf = m.isSelf, title = "") })
            newParticipantList.addAll(participants.filter { p -> !selfMembers.contains(p) }.map { m -> ParticipantsMemberItem(member = m, isSelf = m.isSelf, title = "") })

        }
        val updatedList = newParticipantList.toList()
        // Clearing and refilling in place keeps the same list object the adapter was given in
        // onViewCreated, so notifyDataSetChanged shows the new rows.
        participantsViewModel.participants.clear()
        participantsViewModel.participants.addAll(updatedList)
        adapter?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        // Rebuilding before registering picks up changes made while the fragment was stopped and
        // no listener was registered.
        updateParticipants(manageConferenceViewModel.filteredMembers)
        memberChangeListener.register(requireContext())
    }

    override fun onStop() {
        super.onStop()
        memberChangeListener.unregister(requireContext())
    }

    override fun onNetworkReady() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        participantsViewModel =
            ViewModelProviders.of(this, factory)[ParticipantsViewModel::class.java]
        // Throws if this fragment is not nested. The members and moderator flag come from the
        // parent's view model, not from one scoped to this fragment.
        val parent = requireParentFragment()
        manageConferenceViewModel =
            ViewModelProviders.of(parent, factory)[ManageConferenceViewModel::class.java]
        // The current user's moderator flag is passed in from isModerator, and it is fixed for
        // the adapter's lifetime.
        adapter = ParticipantsAdapter(
            participantsViewModel.participants,
            manageConferenceViewModel.isModerator(),
            conferenceMemberClickListener
        )
        binding.root.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class MemberChangeListener : ConferenceStreamMessageReceiver() {
        /**
         * The id is not used: every update rebuilds the whole list from filteredMembers.
         */
        override fun onUpdated(id: String) {
            updateParticipants(manageConferenceViewModel.filteredMembers)

        }
    }

}
