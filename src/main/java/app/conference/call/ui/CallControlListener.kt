package app.conference.call.ui

/**
 * Interface which handles control events during an ongoing call
 */
interface CallControlListener {
    /**
     * Called by a video page when a video is pinned or unpinned and when its controls show or
     * hide.
     */
    fun onVideoUnpinned()
    fun onControlsShown()
    fun onVideoPinned()
    fun onControlsHidden()
}
