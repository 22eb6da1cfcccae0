/*
 * Construction syncs the microphone mute with the state stored for the active call and prunes
 * stored states. applyAudioMode then changes the route only when the mode changes or force is set.
 * setMicrophoneMuted stores the new state under the active call id so that a later instance can
 * restore it.
 */
package com.nordemex.elnezo.shared

import android.content.Context
import android.media.AudioManager
import android.telecom.CallAudioState
import app.connection.NfonConnectionManager
import app.notify.NotInListPredicate

/**
 * Sends call audio routes through NfonConnectionManager and keeps the microphone mute state for each
 * call id.
 */
class AudioManagerHelper(
    private val context: Context,
    private val connectionManager: NfonConnectionManager,
) {
    private val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Read from AudioManager once; after that only applyAudioMode updates it, and it is true only
     * for Speaker.
     */
    var speakerphoneOn = audioManager.isSpeakerphoneOn
        private set
    /**
     * This starts as Earpiece whatever the real route is, so applyAudioMode(Earpiece) on a new
     * instance does nothing unless force is true.
     */
    private var audioMode = AudioMode.Earpiece
    var microphoneMuted = false
        private set

    companion object {
        // mute state per call id, shared across all instances
        val muteStates = mutableMapOf<String, Boolean>()
    }

    enum class AudioMode { Earpiece, Speaker, Bluetooth }

    init {
        val activeCall = connectionManager.callService.getActiveCall()
        // A call id seen for the first time gets false, so it starts unmuted.
        activeCall?.callId?.let {
            if (muteStates[it] == null) {
                muteStates[it] = false
            }
        }
        // The mute is true only when the stored value is exactly true; with no active call it is
        // false, and AudioManager is unmuted.
        microphoneMuted = activeCall?.callId?.let {
            muteStates[it] == true
        } == true
        audioManager.setMicrophoneMute(microphoneMuted)

        val remainingCalls = connectionManager.callService.getIncomingCalls().map { call ->
            call.callId
        }
        val predicate = NotInListPredicate(remainingCalls)
        // Removes muteStates keys that match NotInListPredicate built from the incoming call ids.
        muteStates.keys.removeIf(predicate)
    }

    fun applyAudioMode(newAudioMode: AudioMode, force: Boolean = false) {
        when (newAudioMode) {
            AudioMode.Earpiece -> {
                // Each branch sends the route and updates the cached mode; calling twice with the
                // same mode sends one route change unless force is true.
                if (audioMode != newAudioMode || force) {
                    connectionManager.setAudioRoute(CallAudioState.ROUTE_EARPIECE)
                    audioMode = AudioMode.Earpiece
                    speakerphoneOn = false
                    "audio $audioMode, mode = ${audioManager.mode}, $speakerphoneOn"
                }
            }

            AudioMode.Speaker -> {
                if (audioMode != newAudioMode || force) {
                    connectionManager.setAudioRoute(CallAudioState.ROUTE_SPEAKER)
                    audioMode = AudioMode.Speaker
                    speakerphoneOn = true
                    "audio $audioMode, mode = ${audioManager.mode}, $speakerphoneOn"
                }
            }

            AudioMode.Bluetooth -> {
                if (audioMode != newAudioMode || force) {
                    connectionManager.setAudioRoute(CallAudioState.ROUTE_BLUETOOTH)
                    audioMode = AudioMode.Bluetooth
                    speakerphoneOn = false
                    "audio $audioMode, mode = ${audioManager.mode}, ${audioManager.isBluetoothScoOn}"
                }
            }
        }
    }

    fun setMicrophoneMuted(muted: Boolean) {
        // With no active call, the state is not stored, and only this instance and AudioManager
        // change.
        if (connectionManager.callService.getActiveCall()?.callId != null) {
            muteStates[connectionManager.callService.getActiveCall()!!.callId] = muted
        }
        microphoneMuted = muted
        audioManager.setMicrophoneMute(muted)
    }
}
