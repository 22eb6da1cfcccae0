/*
 * Runs once the player is prepared, when the duration is known. It sets the seek bar's maximum to
 * the duration in milliseconds, shows that duration formatted as the total time and starts
 * progress updates. The holder must have a seek bar, or the non-null assertion throws.
 */
package app.factories.history.voicemail

import android.media.MediaPlayer
import app.phonebook.AppUtils
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailItem

class PlayerPreparedListener(val presenter: VoicemailAdapter, val holder: VoicemailViewHolder, val player: MediaPlayer, val item: VoicemailItem) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        holder.seekBar?.max = player.duration
        holder.totalTimeText?.text = AppUtils.formatDuration(player.duration.toLong())
        VoicemailAdapter.updateProgress(presenter, holder.seekBar!!, player)
    }
}
