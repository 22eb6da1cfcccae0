package app.conference.raisehands

import android.view.LayoutInflater
import android.view.ViewGroup
import app.call.conference.manage.member.BaseMemberViewHolder
import app.call.conference.manage.member.ConferenceMemberClickListener

/**
 * Keeps the click listener so the row's popup menu can reach it through the holder.
 */
class RaiseHandViewHolder(
  layoutInflater: LayoutInflater,
  parent: ViewGroup,
  val conferenceMemberClickListener: ConferenceMemberClickListener
) : BaseMemberViewHolder(layoutInflater, parent) {

}
