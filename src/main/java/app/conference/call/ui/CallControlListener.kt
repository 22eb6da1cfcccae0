package app.conference.call.ui

/**
 * Interface which handles control events during an ongoing call
 */
interface CallControlListener {
    /**
     * Called from in-call controls; implementers own the actual media and call state.
     */
    fun onToggleMute()
    fun onToggleVideo()
    fun onSwitchCamera()
    fun onEndCall()
}
