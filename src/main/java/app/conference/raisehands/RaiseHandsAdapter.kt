/*
 * Binds members from a given list into raise-hand rows, showing hand, speaking and muted state and
 * attaching a popup listener to each row's more button. The adapter reads the list it was given on
 * every bind, so changes to that list show only after a notify call.
 */
package app.conference.raisehands

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.conference.memberlist.ConferenceMemberClickListener
import com.nordemex.elnezo.core.service.conference.streamschemas.Member

class RaiseHandsAdapter(val list: List<Member>, val userIsModerator: Boolean, val conferenceMemberClickListener: ConferenceMemberClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  override fun getItemCount(): Int = list.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds because onCreateViewHolder always returns a RaiseHandViewHolder.
    val viewHolder = holder as RaiseHandViewHolder
    val member = list[position]
    // The muted icon is updated only for the local user and is hidden for everyone else.
    if (member.isSelf) viewHolder.updateMutedIcon(member) else viewHolder.mutedIcon?.visibility = View.GONE
    viewHolder.bindMember(member, member.isSelf)
    viewHolder.handIcon?.visibility = when {
      member.raiseHand -> View.VISIBLE
      else -> View.GONE
    }
    viewHolder.setSpeaking(member.talking)
    viewHolder.setMoreOptions(
            member.callIdName,
            userIsModerator,
            member.isSelf
    )

    val isSelf = member.isSelf
    // A new listener is built on each bind, so a recycled row's button acts on the member now at
    // this position, not the one it showed before.
    viewHolder.moreButton?.setOnClickListener(
            RaiseHandMenuListener(
                    viewHolder, userIsModerator, isSelf, member
            )
    )
  }

  override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int): RecyclerView.ViewHolder {
    val context = parent.context
    val layoutInflater = LayoutInflater.from(context)
    return RaiseHandViewHolder(layoutInflater, parent, conferenceMemberClickListener)
  }
}
