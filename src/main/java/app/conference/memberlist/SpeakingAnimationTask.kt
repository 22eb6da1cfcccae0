/*
 * Shows the image for the holder's current frame, then advances the frame through 0, 1, 2 and back
 * to 0.
 */
package app.conference.memberlist

import mobile.app.sunrise.cloudpbx.R

// Cycles the speaking icon through its frames and reschedules itself every 500 ms.
class SpeakingAnimationTask(val holder: BaseMemberViewHolder) : Runnable {

    override fun run() {
        val nextImageResource = when (holder.speakingFrame) {
            0 -> R.drawable.ic_icon_speaking_one_line_solid_black
            1 -> R.drawable.ic_icon_speaking_two_lines_solid_black
            else -> R.drawable.ic_icon_speaking_solid_black
        }
        holder.speakingFrame = if (holder.speakingFrame < 2) holder.speakingFrame + 1 else 0
        holder.speakingIcon?.setImageResource(nextImageResource)
        // Reposts the runnable the holder stores, not itself, so the chain follows whatever
        // setSpeaking last stored.
        holder.speakingAnimationRunnable?.let { runnable ->
            holder.handler.postDelayed(runnable, 500)
        }
    }
}
