/*
 * Declares the eight callbacks the options sheet invokes; each takes no arguments and returns
 * nothing.
 */
package app.call.video

/**
 * The actions of the video call options sheet (VideoOptionsDialogFragment), handled by the video
 * page that opened it.
 */
interface VideoCallListener {
    fun onShareScreen()
    fun onHoldCall()
    fun onLockConference()
    fun onUnlockConference()
    fun onMuteAll()
    fun onUnmuteAll()
    fun onLowerHands()
    fun onEndConference()
}
