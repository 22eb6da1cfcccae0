/*
 * Binds a list of conference members to rows of participant controls: each row shows a name plus
 * mute, video and pin icons whose tints reflect talking, call and pin state. The adapter creates
 * ParticipantViewHolder instances that carry the listener, call service, moderator flag and pinned
 * member it was given, and onBindViewHolder reads those back from the holder. Every icon click
 * goes to a MemberActionListener built from an integer tag for that icon, the member and the
 * holder.
 */
package app.conference.participants.ui2

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.call.service.CallController
import app.phonebook.AppUtils
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import mobile.app.sunrise.cloudpbx.R
import unnamed.MemberActionListener

/**
 * Adapter used for handling recyclerview for participants
 */
class ParticipantAdapter(
    private var participants: List<Member>,
    private val participantControlClickListener: ParticipantControlListener,
    private val callService: CallController,
    private val userIsModerator: Boolean,
    private val pinnedMember: Member?
) : RecyclerView.Adapter<ParticipantViewHolder>() {
    /** The members shown from now on (the dialog hands in its page after each update). */
    fun replaceParticipants(newParticipants: List<Member>) {
        // Only swaps the backing list, so getItemCount reports the new size at once. RecyclerView
        // redraws nothing until the adapter is notified, so callers must follow this with a notify
        // call.
        participants = newParticipants
    }

    override fun getItemCount(): Int {
        return participants.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Every holder gets the same moderator flag and pinned member, both fixed when the adapter
        // was built, so the pin state shown only changes with a new adapter.
        return ParticipantViewHolder(participantControlClickListener, callService, userIsModerator, pinnedMember, inflater, parent)
    }

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        val participant = participants[position]
        // A blank name, for example "  ", falls back to the caller number.
        holder.participantTitle.text = if (participant.callIdName.isNotBlank()) {
            participant.callIdName
        } else {
            participant.callerIdNum
        }
        // Moderators see the mute control on every row; other users see it only on their own row.
        if (holder.userIsModerator || AppUtils.isOwnNumber(participant.callerIdNum)) {
            holder.muteIcon.visibility = View.VISIBLE
            val resources = holder.itemView.context.resources
            // Talking members get black on light grey; silent ones get the inverse, white on
            // black.
            if (participant.talking) {
                holder.muteIcon.imageTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.colorBlack, null))
                holder.muteIcon.backgroundTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.colorLightGrey, null))
            } else {
                holder.muteIcon.imageTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.colorWhite, null))
                holder.muteIcon.backgroundTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.colorBlack, null))
            }
            // Tag 0 marks the mute icon; the video and pin icons below get tags 1 and 2.
            holder.muteIcon.setOnClickListener(
                MemberActionListener(
                    0,
                    participant,
                    holder,
                    participant
                )
            )
        } else {
            holder.muteIcon.visibility = View.GONE
        }
        // Video is made visible only for the user's own row and hidden otherwise, so a recycled
        // row does not keep a video icon from an earlier own-row bind.
        if (AppUtils.isOwnNumber(participant.callerIdNum)) {
            holder.videoIcon.visibility = View.VISIBLE
            holder.updateVideoIcon(participant)
        } else {
            holder.videoIcon.visibility = View.GONE
        }

        val resources = holder.itemView.context.resources
        // The pinned row uses the inverted colors. When pinnedMember is null the right side is
        // null, so every row with a non-null uuid shows the unpinned look.
        if (participant.uuid != holder.pinnedMember?.uuid) {
            holder.pinIcon.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.colorBlack, null))
            holder.pinIcon.backgroundTintList =
                ColorStateList.valueOf(resources.getColor(R.color.colorLightGrey, null))
        } else {
            holder.pinIcon.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.colorWhite, null))
            holder.pinIcon.backgroundTintList =
                ColorStateList.valueOf(resources.getColor(R.color.colorBlack, null))
        }
        holder.videoIcon.setOnClickListener(
            MemberActionListener(
                1,
                participant,
                holder,
                participant
            )
        )
        holder.pinIcon.setOnClickListener(
            MemberActionListener(
                2,
                participant,
                holder,
                participant
            )
        )
    }
}
