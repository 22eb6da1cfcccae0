/*
 * Lists conference members with a raised hand: the local user first, then moderators, then
 * everyone else. Members come from the parent-scoped ManageConferenceViewModel, and the ordered
 * result is copied into RaiseHandsViewModel's list, which the adapter reads directly. The list is
 * rebuilt in onResume and on every stream update while the receiver is registered between onResume
 * and onPause, and a hint shows when it is empty.
 */
package app.conference.raisehands

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.conference.memberlist.ConferenceMemberClickListener
import app.conference.stream.ConferenceStreamMessageReceiver
import app.ui.binding.ManageConferenceRaiseHandsBinding
import app.ui.call.BaseMessageFragment
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import com.nordemex.elnezo.ui.main.call.callview.conference.manage.ManageConferenceViewModel
import com.nordemex.elnezo.ui.main.call.callview.conference.manage.raisehands.RaiseHandsViewModel
import mobile.app.sunrise.cloudpbx.R
import javax.inject.Inject

class RaiseHandsFragment : BaseMessageFragment() {

  private lateinit var binding: ManageConferenceRaiseHandsBinding

  @Inject
  lateinit var factory: ViewModelProvider.Factory

  lateinit var raiseHandsViewModel: RaiseHandsViewModel
  lateinit var manageConferenceViewModel: ManageConferenceViewModel

  /**
   * Must be assigned before onViewCreated runs, because building the adapter reads it and an unset
   * lateinit throws.
   */
  lateinit var conferenceMemberClickListener: ConferenceMemberClickListener

  private var adapter: RaiseHandsAdapter? = null

  inner class ManageConferenceListener : ConferenceStreamMessageReceiver() {
    override fun onUpdated(id: String) {
      refreshMembers(manageConferenceViewModel.filteredMembers)
    }
  }

  private val manageConferenceListener = ManageConferenceListener()

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_raise_hands, container,
            false)
    binding.lifecycleOwner = viewLifecycleOwner
    return binding.root
  }

  fun refreshMembers(copyOfMemberList: List<Member>) {
    // Own raised hand first, then moderators, then everyone else
    val newList = ArrayList<Member>()
    val ownRaisedHand = copyOfMemberList.filter { member ->
      member.isSelf && member.raiseHand
    }
    // Excluding ownRaisedHand keeps the local user from appearing twice; for example, a local
    // moderator with a raised hand lands only in the first group.
    val moderatorRaisedHands = copyOfMemberList.filter { member ->
      member.moderator && member.raiseHand && !ownRaisedHand.contains(member)
    }
    val normaleRaisedHands = copyOfMemberList.filter { member ->
      !member.moderator && member.raiseHand && !ownRaisedHand.contains(member)
    }
    newList.addAll(ownRaisedHand)
    newList.addAll(moderatorRaisedHands)
    newList.addAll(normaleRaisedHands)
    val raisedHands = newList.toList()
    // Clearing and refilling in place keeps the same list instance the adapter holds, so
    // notifyDataSetChanged then sees the new contents.
    raiseHandsViewModel.raisedHands.clear()
    raiseHandsViewModel.raisedHands.addAll(raisedHands)
    adapter?.notifyDataSetChanged()
    if (raiseHandsViewModel.raisedHands.size == 0) {
      binding.noRaiseHandsHint.visibility = View.VISIBLE
    } else {
      binding.noRaiseHandsHint.visibility = View.GONE
    }
  }

  override fun onResume() {
    super.onResume()
    refreshMembers(manageConferenceViewModel.filteredMembers)
    // Refreshing before registering makes the list current when the screen appears, and later
    // changes arrive through the receiver.
    manageConferenceListener.register(requireContext())
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  override fun onPause() {
    super.onPause()
    manageConferenceListener.unregister(requireContext())
  }

  override fun onNetworkReady() {
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    raiseHandsViewModel = ViewModelProviders.of(
            this, factory
    ).get(RaiseHandsViewModel::class.java)
    manageConferenceViewModel = ViewModelProviders.of(
            requireParentFragment(), factory
    ).get(ManageConferenceViewModel::class.java)
    // isModerator is read once here, so a role change after this point does not reach the adapter
    // until the view is created again.
    adapter = RaiseHandsAdapter(
            raiseHandsViewModel.raisedHands, manageConferenceViewModel.isModerator(),
            conferenceMemberClickListener
    )
    binding.manageConferenceRaiseHandsRv.adapter = adapter
    adapter?.notifyDataSetChanged()
  }

  companion object

}
