package app.conference.call.ui

import app.videoroom.IdentifiableRenderer
import org.webrtc.EglBase

/**
 * Interface which handles the event for realtime conference calls
 */

interface CallScreenView {
    fun showRemoteName(name: String)
    fun switchCamera()
    fun showStatus(status: String)
    /**
     * The returned EglBase is shared so every renderer can use the same GL context.
     */
    fun getEglBase(): EglBase
    /**
     * Replaces the whole renderer list rather than applying a diff.
     */
    fun updateParticipants(participants: List<IdentifiableRenderer>)
    fun showControls()
    fun hideControls()
}
