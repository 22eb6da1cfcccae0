/*
 * Keeps a voicemail player and its seek bar in step. Only drags made by the user move the player
 * to the new position. Every progress change, whether from the user or from code, updates the
 * current-time label.
 */
package app.factories.history.voicemail

import android.media.MediaPlayer
import android.widget.SeekBar
import app.phonebook.AppUtils

class SeekListener(val player: MediaPlayer, val holder: VoicemailViewHolder) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) player.seekTo(progress)
        holder.currentTimeText?.text = AppUtils.formatDuration(progress.toLong())
    }
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
