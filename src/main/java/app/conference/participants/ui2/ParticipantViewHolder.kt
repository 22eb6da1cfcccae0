/*
 * Holds one participant row. The layout is inflated in the constructor call without attaching to
 * the parent, because RecyclerView attaches rows itself. The init block caches the title and three
 * icon views for the adapter to fill in. The constructor values stay on the holder, so click
 * handlers built from it can reach the listener, moderator flag and pinned member.
 */
package app.conference.participants.ui2

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.call.service.CallController
import app.phonebook.AppUtils
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import mobile.app.sunrise.cloudpbx.R

/**
 * Viewholder class for participant list
 */
class ParticipantViewHolder(
    @JvmField val participantControlListener: ParticipantControlListener,
    private var callService: CallController,
    val userIsModerator: Boolean,
    val pinnedMember: Member?,
    inflater: LayoutInflater,
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    inflater.inflate(
        R.layout.participant_control_item,
        parent,
        false
    )
) {
    val participantTitle: TextView
    val muteIcon: ImageView
    val videoIcon: ImageView
    val pinIcon: ImageView

    fun updateVideoIcon(participant: Member) {
        val resources = itemView.context.resources
        // For the user's own row, the state is whether any call is active; for other rows, it is
        // whether the call service lists that number as a participant.
        val isParticipant = if (AppUtils.isOwnNumber(participant.callerIdNum)) {
            callService.isInCall()
        } else {
            callService.isParticipant(participant.callerIdNum)
        }
        // True gives black on light grey and false gives white on black, the same scheme as the
        // mute and pin icons.
        if (isParticipant) {
            videoIcon.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.colorBlack, null))
            videoIcon.backgroundTintList =
                ColorStateList.valueOf(resources.getColor(R.color.colorLightGrey, null))
        } else {
            videoIcon.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.colorWhite, null))
            videoIcon.backgroundTintList =
                ColorStateList.valueOf(resources.getColor(R.color.colorBlack, null))
        }
    }

    init {
        participantTitle = itemView.findViewById(R.id.participant_title)
        muteIcon = itemView.findViewById(R.id.participant_mute_icon)
        videoIcon = itemView.findViewById(R.id.participant_video_icon)
        pinIcon = itemView.findViewById(R.id.participant_pin_icon)
    }
}
