package com.nordemex.elnezo.shared

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.Ringtone
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import app.notify.RingtoneStopTask
import app.notify.SingletonHolder

/**
 * Instances come from the companion SingletonHolder, and the constructor is private.
 */
class SoundMaker private constructor(val context: Context) {
    companion object : SingletonHolder<SoundMaker, Context>(::SoundMaker)

    /**
     * ToneGenerator volume runs from 0 to 100, so 100 is full volume.
     */
    private val toneVolume: Int = 100
    private var enabled: Boolean = true

    var toneGenerator: ToneGenerator? = null
    private var callToneGenerator: ToneGenerator? = null
    private var ringbackGenerator: ToneGenerator? = null
    private var mediaPlayer: MediaPlayer? = null
    var ringtone: Ringtone? = null

    /**
     * Bound to the main looper, so posted tasks run on the main thread whatever thread posts them.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val stopTask: Runnable = RingtoneStopTask(this)

    fun initToneGenerator() {
        // Created only once. A failed creation leaves the field null, so the next call tries
        // again.
        if (null == this.toneGenerator) {
            try {
                this.toneGenerator =
                    ToneGenerator(AudioManager.STREAM_VOICE_CALL, this.toneVolume)
            } catch (ex: Exception) {
                Log.w("SoundMaker", "error while init ToneGenerator: ${ex.message}")
            }
        }
    }

    /**
     * Stops vibration, the media player and the call tone generator. toneGenerator and
     * ringbackGenerator are left running.
     */
    fun stopSound() {
        val vibrator =
            this.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        vibrator.cancel()

        this.mediaPlayer?.let {
            it.stop()
            it.release()
            // Set to null after release, so a repeated stopSound skips it and never touches the
            // released player.
            this.mediaPlayer = null
        }
        this.callToneGenerator?.let {
            it.stopTone()
            it.release()
            this.callToneGenerator = null
        }
    }
}
