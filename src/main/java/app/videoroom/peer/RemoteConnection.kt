package app.videoroom.peer

import java.math.BigInteger
import org.webrtc.PeerConnection
import org.webrtc.VideoTrack

/**
 * the remote connection of our SFU M8
 */
class RemoteConnection: Comparable<RemoteConnection> {

    /**
     * Must be set before compareTo or any handle lookup; reading it earlier throws.
     */
    lateinit var handleId: BigInteger
    lateinit var videoTrack: VideoTrack
    lateinit var peerConnection: PeerConnection
    /**
     * All lateinit fields must be assigned before the connection is handed to onRemoteRender.
     */
    lateinit var sdpObserver: LocalSdpObserver
    /**
     * whether the video is paused on the publisher side
     */
    var paused = false
    /**
     * whether the video of this connection should be displayed
     */
    var enabled = true
    /**
     * uuid of the renderer this is meant for
     */
    lateinit var uuid: String

    /**
     * Connections are ordered by handleId only; uuid and flags play no part.
     */
    override fun compareTo(other: RemoteConnection): Int {
        return handleId.compareTo(other.handleId)
    }

}
