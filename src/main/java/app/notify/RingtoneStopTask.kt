/*
 * Stops the sound maker's ringtone, doing nothing when it is null.
 */
package app.notify

import com.nordemex.elnezo.shared.SoundMaker

class RingtoneStopTask(private val soundMaker: SoundMaker) : Runnable {
    override fun run() {
        soundMaker.ringtone?.stop()
    }
}
