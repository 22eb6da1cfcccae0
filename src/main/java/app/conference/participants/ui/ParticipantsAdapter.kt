package app.conference.participants.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.conference.memberlist.ConferenceMemberClickListener
import com.nordemex.elnezo.ui.main.call.callview.conference.manage.participants.ParticipantsMemberItem

/**
 * This adapter is used in [ParticipantsFragment]. It is used for showing the members inside a conference.
 */
class ParticipantsAdapter(
    val list: List<ParticipantsMemberItem>,
    val userIsModerator: Boolean,
    val conferenceMemberClickListener: ConferenceMemberClickListener
) : RecyclerView.Adapter<MemberViewHolder>() {

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    override fun getItemCount(): Int {
        // Counts section headers as well as members.
        return list.size
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the itemView to reflect the item at the given position.
     *
     *
     * Note that unlike [ListView], RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the `position` parameter while acquiring the related data item
     * inside this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use [androidx.recyclerview.widget.RecyclerView.ViewHolder.getAdapterPosition] which will
     * have the updated adapter position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        // A null member marks a section header; member rows always carry one.
        val item = list[position]
        val userIsModerator = userIsModerator
        val member = item.conferenceMember
        if (member == null) {
            val title: String = item.title
            // Holders are recycled between headers and member rows, so every member-only view is
            // hidden explicitly here and the header layout shown.
            holder.nameContainer?.visibility = View.GONE
            holder.handIcon?.visibility = View.GONE
            holder.moreButton?.visibility = View.GONE
            holder.hostIcon?.visibility = View.GONE
            holder.userIcon?.visibility = View.GONE
            holder.speakingIcon?.visibility = View.GONE
            holder.mainTitle?.text = title

            holder.titleContainer?.visibility = View.VISIBLE
        } else {
            // The member branch does not restore the header layout's visibility or the member
            // layout's, so it relies on bindMember to reset views hidden when this holder last
            // showed a header.
            holder.bindMember(member, item.isUser)
            holder.hostIcon?.visibility = if (member.moderator) View.VISIBLE else View.GONE
            // Moderators already get the moderator icon, so the self icon is shown only for a
            // non-moderator current user.
            holder.userIcon?.visibility = if (item.isUser && !member.moderator) View.VISIBLE else View.GONE
            holder.updateMutedIcon(member)
            holder.setSpeaking(member.talking)
            // Receives the viewer's moderator flag and whether the row is the viewer, so the
            // displayed name can depend on both.
            holder.setMoreOptions(member.callIdName, userIsModerator, item.isUser)
            // A new listener is created on each bind so the menu acts on the member now bound, not
            // the one this recycled holder showed before.
            val bottomMenuListener = MemberMenuListener(
                holder,
                userIsModerator, item.isUser, member
            )

            holder.moreButton?.setOnClickListener(bottomMenuListener)
        }
    }


    /**
     * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
     * an item.
     *
     *
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     *
     *
     * The new ViewHolder will be used to display items of the adapter using
     * [.onBindViewHolder]. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary [View.findViewById] calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return A new ViewHolder that holds a View of the given view type.
     * @see .onBindViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return MemberViewHolder(
            inflater, parent, conferenceMemberClickListener
        )
    }
}
