package app.conference.participants.ui

import android.view.View
import app.phonebook.AppUtils
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import mobile.app.sunrise.cloudpbx.R

/**
 * Created in [ParticipantsAdapter] for each member to show some options.
 * Shows a "Leave Conference" option for the current user. "Mute" and "Unmute" are shown for the
 * current user and, in the case of a moderator, for every member. "Raise Hand" and "Lower Hand"
 * are always hidden. In the case of a moderator it is possible to kick out other members of the
 * conference.
 */
class MemberMenuListener(
    private val holder: MemberViewHolder,
    private val userIsModerator: Boolean,
    private val isSelf: Boolean,
    private val member: Member
) : View.OnClickListener {
    override fun onClick(v: View) {
        val popupMenu = AppUtils.showPopupMenu(
            holder.itemView.context, R.menu.menu_participants_member_item, v
        )
        // The current user may always mute or unmute themself; other members only when the viewer
        // is a moderator.
        val allowModerationActions = userIsModerator || isSelf
        // Mute and unmute are mutually exclusive on the muted flag, so exactly one shows when
        // moderation is allowed.
        popupMenu.menu.findItem(R.id.mute_member)
            ?.isVisible = !member.isMuted && allowModerationActions

        popupMenu.menu.findItem(R.id.unmute_member)
            ?.isVisible = member.isMuted && allowModerationActions

        // Both hand items are hidden, so their click branches below are never reached from this
        // menu.
        popupMenu.menu.findItem(R.id.raise_hand)
            ?.isVisible = false

        popupMenu.menu.findItem(R.id.lower_hand)
            ?.isVisible = false
        popupMenu.menu.findItem(R.id.leave_conference)
            ?.isVisible = isSelf
        // A moderator can exclude anyone but themself; the current user leaves through
        // leave_conference instead.
        popupMenu.menu.findItem(R.id.exclude_member)
            ?.isVisible = if (userIsModerator) !isSelf else false

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                (R.id.leave_conference) -> {
                    holder.memberClickListener.leaveConference()
                }
                (R.id.raise_hand) -> {
                    holder.memberClickListener.raiseHand(member.uuid)

                }
                (R.id.lower_hand) -> {
                    holder.memberClickListener.lowerHand(member.uuid)

                }
                (R.id.mute_member) -> {
                    holder.memberClickListener.muteMember(member.uuid)
                }
                (R.id.unmute_member) -> {
                    holder.memberClickListener.unmuteMember(member.uuid)
                }
                (R.id.exclude_member) -> {
                    holder.memberClickListener.excludeMember(member.uuid)
                }
            }
            // Returning true marks every click as handled, including ids not matched above.
            true
        }
        popupMenu.show()
    }
}
