package app.conference.call.ui

import app.videoroom.IdentifiableRenderer
import org.webrtc.EglBase

/**
 * Interface which handles the event for realtime conference calls
 */

interface CallScreenView {
    fun subscribeFeed(uuid: String)
    fun switchCamera()
    fun unsubscribeFeed(uuid: String)
    /**
     * The returned EglBase is shared so every renderer can use the same GL context.
     */
    fun getEglBase(): EglBase
    /**
     * Replaces the whole renderer list rather than applying a diff.
     */
    fun updateParticipants(participants: List<IdentifiableRenderer>)
    fun stopLocalVideo()
    fun startLocalVideo()
}
