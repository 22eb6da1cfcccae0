/*
 * Shows a popup menu for one raised-hand row and passes the chosen action, with the member's uuid,
 * to the holder's click listener. Which entries are visible depends on whether the viewer is a
 * moderator and whether the row is the local user.
 */
package app.conference.raisehands

import android.view.MenuItem
import android.view.View
import app.phonebook.AppUtils
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import mobile.app.sunrise.cloudpbx.R

class RaiseHandMenuListener(
    val holder: RaiseHandViewHolder,
    val isModerator: Boolean,
    val isSelf: Boolean,
    val member: Member
) : View.OnClickListener {

  override fun onClick(view: View) {
    val context = holder.itemView.context
    val popup = AppUtils.showPopupMenu(context, R.menu.menu_raise_hands_member_item, view)

    // Mute and unmute hinge on member.isMuted, so at most one of them shows, and a non-moderator
    // sees neither for other members.
    val canManageMember = isModerator || isSelf
    popup.menu.findItem(R.id.mute_member)?.isVisible = !member.isMuted && canManageMember
    popup.menu.findItem(R.id.unmute_member)?.isVisible = member.isMuted && canManageMember
    popup.menu.findItem(R.id.lower_hand)?.isVisible = isModerator || isSelf

    popup.setOnMenuItemClickListener { item: MenuItem ->
      val clickListener = holder.conferenceMemberClickListener
      when (item.itemId) {
        R.id.mute_member -> clickListener.muteMember(member.uuid)
        R.id.unmute_member -> clickListener.unmuteMember(member.uuid)
        R.id.lower_hand -> clickListener.lowerHand(member.uuid)
      }
      // Returning true marks every click as handled, including item ids not matched above.
      true
    }
    popup.show()
  }
}
