/*
 * Base row for the conference member list: it inflates the member layout itself and looks up its
 * optional views once. Subclasses call its helpers while binding a Member. setSpeaking starts or
 * stops a looping SpeakingAnimationTask. That task shares speakingFrame and
 * speakingAnimationRunnable with the holder and reschedules itself through the holder's handler.
 */
package app.conference.memberlist

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nordemex.elnezo.core.service.conference.streamschemas.Member

import mobile.app.sunrise.cloudpbx.R

abstract class BaseMemberViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_conference_member_list_element, parent, false)) {

    /**
     * Index of the next speaking frame, 0 to 2; SpeakingAnimationTask advances it and
     * setSpeaking(false) resets it.
     */
    var speakingFrame = 0
    var speakingAnimationRunnable: Runnable? = null
    /**
     * Main-looper handler, so the animation task runs on the UI thread where the icon may be
     * changed.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Views are nullable: when the layout lacks an id, the field stays null and the helpers skip
     * it.
     */
    var titleContainer = itemView.findViewById<LinearLayout?>(R.id.title_container)
    var nameContainer = itemView.findViewById<LinearLayout?>(R.id.name_container)
    var mainTitle = itemView.findViewById<TextView?>(R.id.fragment_conference_participant_main_title)

    var title = itemView.findViewById<TextView?>(R.id.fragment_conference_participant_title)
    var subtitle = itemView.findViewById<TextView?>(R.id.fragment_conference_participant_subtitle)
    var speakingIcon = itemView.findViewById<ImageView?>(R.id.fragment_conference_participant_speaking_icon)
    var hostIcon = itemView.findViewById<ImageView?>(R.id.fragment_conference_participant_host_icon)
    var userIcon = itemView.findViewById<ImageView?>(R.id.fragment_conference_participant_user_icon)
    var handIcon = itemView.findViewById<ImageView?>(R.id.fragment_conference_participant_hand_icon)
    var mutedIcon = itemView.findViewById<ImageView?>(R.id.fragment_conference_participant_muted_icon)
    var moreButton = itemView.findViewById<ImageView?>(R.id.fragment_conference_participant_more)

    fun setSpeaking(speaking: Boolean) {
        if (speaking) {
            speakingIcon?.visibility = View.VISIBLE
            // Any pending frame is cancelled first, so repeated speaking updates keep a single
            // animation chain per row.
            speakingAnimationRunnable?.let(handler::removeCallbacks)
            speakingAnimationRunnable = SpeakingAnimationTask(this).apply(handler::post)
        } else {
            speakingIcon?.visibility = View.GONE
            // Cancelling the pending post ends the loop; frame and icon return to the first image,
            // so a restart begins from the start.
            speakingAnimationRunnable?.let(handler::removeCallbacks)
            speakingFrame = 0
            speakingIcon?.setImageResource(R.drawable.ic_icon_speaking_one_line_solid_black)
        }
    }

    fun setMoreOptions(name: String, isHost: Boolean, isModerator: Boolean) {
        moreButton?.visibility = if (isHost || isModerator) {
            View.VISIBLE
        } else {
            View.GONE
        }
        moreButton?.contentDescription = itemView.context.getString(R.string.content_description_more_options_for, name)
    }

    fun updateMutedIcon(member: Member) {
        mutedIcon?.visibility = if (member.isMuted) View.VISIBLE else View.GONE
    }

    fun bindMember(member: Member, isSelf: Boolean) {
        val titleText: String
        val subtitleText: String

        // A name that differs from the number becomes the title, wrapped in the self label for the
        // local user; otherwise the number is the title and a guest label the subtitle.
        if (member.callIdName != member.callerIdNum) {
            titleText = if (isSelf) {
                itemView.context.getString(R.string.fragment_participants_members_me, member.callIdName)
            } else {
                member.callIdName
            }
            subtitleText = member.callerIdNum
        } else {
            titleText = member.callerIdNum
            subtitleText = itemView.context.getString(R.string.fragment_call_active_call_item_guest_subtitle)
        }

        title?.let { it.text = titleText }
        subtitle?.let { it.text = subtitleText }

        titleContainer?.visibility = View.GONE
        nameContainer?.visibility = View.VISIBLE
    }
}
