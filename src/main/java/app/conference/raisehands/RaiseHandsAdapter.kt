package app.conference.raisehands

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.conference.memberlist.ConferenceMemberClickListener
import com.nordemex.elnezo.core.service.conference.streamschemas.Member

/**
 * list is read on every bind; whoever changes it must notify the adapter afterwards.
 */
class RaiseHandsAdapter(val list: List<Member>, val userIsModerator: Boolean, val conferenceMemberClickListener: ConferenceMemberClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  override fun getItemCount(): Int = list.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Cast holds because onCreateViewHolder only ever creates RaiseHandViewHolder.
    val viewHolder = holder as RaiseHandViewHolder
    val member = list[position]
    // The mute icon is shown only on the row for the user's own member.
    viewHolder.bindMuteIcon(member = member, showMutedIcon = member.self)
    viewHolder.bindMember(member)
    viewHolder.raiseHandIcon?.visibility = when {
      member.raiseHand -> View.VISIBLE
      else -> View.GONE
    }
    viewHolder.setTalking(member.talking)
    viewHolder.bindNameLabel(
            member.callIdName,
            userIsModerator,
            member.self
    )

    val isSelf = member.self
    // A new listener is set on every bind, so a recycled row acts on the member it now shows, not
    // an earlier one.
    viewHolder.menuButton?.setOnClickListener(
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
