/*
 * Produces call sounds as a singleton built through SingletonHolder from a Context. A looping
 * MediaPlayer with vibration rings for incoming calls, and a separate ToneGenerator plays the
 * call-waiting tone, both until stopSound. Short tones share toneGenerator and are ended by
 * ToneStopTask, posted on a main-looper handler. Ringtone previews are ended by RingtoneStopTask
 * after five seconds.
 */
package com.nordemex.elnezo.shared

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.media.Ringtone
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import app.notify.RingtoneStopTask
import app.notify.ToneStopTask
import app.session.Session
import app.notify.SingletonHolder

class SoundMaker private constructor(val context: Context) {
    companion object : SingletonHolder<SoundMaker, Context>(::SoundMaker)

    /**
     * 100 is the top of ToneGenerator's 0–100 volume range.
     */
    private val toneVolume: Int = 100
    private var enabled: Boolean = true

    var toneGenerator: ToneGenerator? = null
    private var callToneGenerator: ToneGenerator? = null
    private var ringbackGenerator: ToneGenerator? = null
    private var mediaPlayer: MediaPlayer? = null
    var ringtone: Ringtone? = null

    private val handler: Handler = Handler(Looper.getMainLooper())
    private val stopTask: Runnable = RingtoneStopTask(this)

    /**
     * The generator is created once and reused. If creation fails, it stays null, playTone's
     * startTone call does nothing, and the next call tries again.
     */
    fun initToneGenerator() {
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
     * Vibration, ringing and the call-waiting tone stop here; the short tones and the ringtone
     * preview have their own stop methods.
     */
    fun stopSound() {
        val vibrator =
            this.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        vibrator.cancel()

        this.mediaPlayer?.let {
            it.stop()
            it.release()
            this.mediaPlayer = null
        }
        this.callToneGenerator?.let {
            it.stopTone()
            it.release()
            this.callToneGenerator = null
        }
    }

    /**
     * Rings with the user's ringtone, looping, and vibrates, until stopSound.
     */
    fun startRinging() {
        // A non-null mediaPlayer means ringing is already running, so repeated calls do not stack
        // players or vibration.
        if (!enabled || mediaPlayer != null) return
        val vibrator = this.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Repeat index 0 loops the pattern: 0 ms off, 1000 ms on, 1000 ms off, until cancel.
        vibrator.vibrate(longArrayOf(0, 1000, 1000), 0)
        try {
            mediaPlayer = MediaPlayer().apply {
                setAudioStreamType(AudioManager.STREAM_RING)
                setDataSource(context, Uri.parse(Session.getRingtone(context).uri))
                isLooping = true
                prepare()
                start()
            }
        } catch (ex: Exception) {
            Log.w("SoundMaker", "error while playing the ringtone: ${ex.message}")
            // Releasing and clearing the player lets the next startRinging try again, and the
            // vibration keeps running until stopSound.
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /** The call-waiting tone while another call is active, until stopSound. */
    fun startCallWaiting() = startCallTone(ToneGenerator.TONE_SUP_CALL_WAITING)

    /** The busy or the congestion tone of a failed call, on the tone generator until stopBusyTones. */
    fun startBusyTone() = playTone(ToneGenerator.TONE_SUP_BUSY, 4000)

    fun startCongestionTone() = playTone(ToneGenerator.TONE_SUP_CONGESTION, 4000)

    /** A short beep when a call ends, and a short confirmation when the user has logged in. */
    fun startEndCallSound() = playTone(ToneGenerator.TONE_PROP_PROMPT, 300)

    fun startLoginSound() = playTone(ToneGenerator.TONE_PROP_ACK, 300)

    fun stopBusyTones() {
        // The pending delayed stop is removed first so that it does not run a second time later.
        handler.removeCallbacks(toneStopTask)
        toneStopTask.run()
    }

    /** Plays the chosen ringtone once as a preview, for at most five seconds. */
    fun testRingtone() {
        // The old preview is stopped before it is replaced, and the stop task is rescheduled, so
        // each call gets the full five seconds.
        ringtone?.stop()
        ringtone = RingtoneManager.getRingtone(context, Uri.parse(Session.getRingtone(context).uri))
        ringtone?.play()
        handler.removeCallbacks(stopTask)
        handler.postDelayed(stopTask, 5000)
    }

    fun stopTestRingtone() {
        handler.removeCallbacks(stopTask)
        stopTask.run()
    }

    /**
     * Property initializers run in declaration order during construction, and this one is read
     * only by methods, so it is set before any use.
     */
    private val toneStopTask: Runnable = ToneStopTask(this)

    /**
     * The same duration goes to startTone and to the delayed stop. For example, startBusyTone
     * plays 4000 ms and ToneStopTask runs at 4000 ms. A new tone cancels the stop still pending
     * from the tone before it.
     */
    private fun playTone(tone: Int, durationMs: Int) {
        if (!enabled) return
        initToneGenerator()
        toneGenerator?.startTone(tone, durationMs)
        handler.removeCallbacks(toneStopTask)
        handler.postDelayed(toneStopTask, durationMs.toLong())
    }

    private fun startCallTone(tone: Int) {
        // startTone without a duration plays until stopped, and a second request is ignored until
        // stopSound releases this generator.
        if (!enabled || callToneGenerator != null) return
        try {
            callToneGenerator = ToneGenerator(AudioManager.STREAM_VOICE_CALL, toneVolume).apply { startTone(tone) }
        } catch (ex: Exception) {
            Log.w("SoundMaker", "error while playing a call tone: ${ex.message}")
        }
    }
}
