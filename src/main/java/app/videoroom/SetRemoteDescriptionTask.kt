/*
 * Applies a remote session description to the peer connection of one handle, unless the room's
 * event handler is in the error state. The result reaches that handle's SDP observer.
 */
package app.videoroom

import com.nordemex.sipservice.internal.videoroom.peerconnection.PeerConnectionState
import org.webrtc.SessionDescription
import java.math.BigInteger

class SetRemoteDescriptionTask(val room: VideoRoom, val description: SessionDescription, val handle: BigInteger) : Runnable {
    override fun run() {
        val sdpDescription = description.description
        // Both lookups throw if remoteConnections has no entry for handle, even before the error
        // check is reached.
        val pc = room.remoteConnections[handle]!!.peerConnection
        val sdpObserver = room.remoteConnections[handle]!!.sdpObserver

        // return if error occured
        if (room.eventHandler!!.getState() == PeerConnectionState.ERROR) {
            return
        }

        pc.setRemoteDescription(sdpObserver, description)

    }
}
