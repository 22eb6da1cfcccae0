package app.conference.participants.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.conference.memberlist.BaseMemberViewHolder
import app.conference.memberlist.ConferenceMemberClickListener
/**
 * This ViewHolder is used inside [ParticipantsAdapter] to display a [Member]
 */
class MemberViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    val memberClickListener: ConferenceMemberClickListener
): BaseMemberViewHolder(inflater, parent)
