/*
 * A Runnable that hands each tick to VoicemailAdapter.updateProgress, which moves the seek bar and
 * schedules the next tick.
 */
package app.factories.history.voicemail

import android.media.MediaPlayer
import android.widget.SeekBar

class ProgressUpdater internal constructor(
    private val adapter: VoicemailAdapter,
    private val seekBar: SeekBar,
    private val player: MediaPlayer,
) : Runnable {
override fun run() {
        VoicemailAdapter.updateProgress(adapter, seekBar, player)
    }
}
