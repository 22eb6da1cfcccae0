/*
 * Runs when playback ends. It rewinds the player, the seek bar and the stored position to 0 and
 * updates the play button with true. It then runs any list refresh that was deferred, clearing the
 * flag so the refresh happens once.
 */
package app.factories.history.voicemail

import android.media.MediaPlayer

class PlaybackCompletionListener(val presenter: VoicemailAdapter, val holder: VoicemailViewHolder) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        player.seekTo(0)
        holder.seekBar?.progress = 0
        presenter.playbackPosition = 0
        presenter.updatePlayButton(true, holder)
        if (presenter.shouldUpdateList) {
            presenter.notifyDataSetChanged()
            presenter.shouldUpdateList = false
        }
    }
}
