/*
 * Row holder for the raise-hands list that carries the member click listener so each row's popup
 * menu can reach it.
 */
package app.conference.raisehands

import android.view.LayoutInflater
import android.view.ViewGroup
import app.conference.memberlist.BaseMemberViewHolder
import app.conference.memberlist.ConferenceMemberClickListener
class RaiseHandViewHolder(
  layoutInflater: LayoutInflater,
  parent: ViewGroup,
  val conferenceMemberClickListener: ConferenceMemberClickListener
) : BaseMemberViewHolder(layoutInflater, parent) {

}
