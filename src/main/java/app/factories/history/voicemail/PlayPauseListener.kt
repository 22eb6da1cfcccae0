/*
 * Toggles playback of a card's voicemail. Pausing saves the player position in the adapter and
 * updates the play button with true. Starting restarts seek bar progress updates, updates the
 * button with false and marks a new voicemail as seen. If the player throws IllegalStateException,
 * playback is set up again through playVoicemail.
 */
package app.factories.history.voicemail

import android.media.MediaPlayer
import android.util.Log
import android.view.View
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailItem

class PlayPauseListener(val presenter: VoicemailAdapter, val player: MediaPlayer, val holder: VoicemailViewHolder, val item: VoicemailItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            if (player.isPlaying) {
                player.pause()
                presenter.playbackPosition = player.currentPosition
                presenter.updatePlayButton(true, holder)
            } else {
                player.start()
                // The holder must have a seek bar here, or the non-null assertion throws.
                VoicemailAdapter.updateProgress(presenter, holder.seekBar!!, player)
                presenter.updatePlayButton(false, holder)
                if (item.voicemail.newStatus) presenter.clickListener.markAsSeen(item, holder)
            }
        } catch (e: IllegalStateException) {
            Log.w("VoicemailAdapter", "Play - MediaPlayer is in illegal state")
            presenter.playVoicemail(item, holder, secondCall = true)
        }
    }
}
