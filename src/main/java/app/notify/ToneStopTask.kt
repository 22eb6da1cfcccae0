/*
 * Stops and releases the tone generator, then clears it so it is not reused.
 */
package app.notify

import com.nordemex.elnezo.shared.SoundMaker

class ToneStopTask(private val soundMaker: SoundMaker) : Runnable {

    override fun run() {
        soundMaker.toneGenerator?.stopTone()
        soundMaker.toneGenerator?.release()
        soundMaker.toneGenerator = null
    }
}
