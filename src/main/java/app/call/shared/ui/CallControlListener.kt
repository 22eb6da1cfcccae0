/*
 * Callbacks for call controls: paired on/off actions, video toggle and hang-up.
 */
package app.call.shared.ui

interface CallControlListener {
    fun onMute()
    fun onUnmute()
    fun onSpeakerOn()
    fun onSpeakerOff()
    fun onKeypadShow()
    fun onKeypadHide()
    fun onVideoToggle()
    fun onHangUp()
}
