/*
 * Answers a remote offer for one subscribed feed, identified by its handle, and then announces the
 * feed. It fetches the handle's peer connection and stops if the room's event handler is in the
 * error state. Otherwise it records the member UUID on the connection, applies the offer and
 * requests an answer. Results of both steps go to the connection's SDP observer. Last, it
 * broadcasts the feed's member UUID, feed id and display type.
 */
package app.videoroom

import android.content.Intent
import android.util.Log
import app.sip.videoroom.state.VideoRoomUtils
import com.nordemex.sipservice.internal.videoroom.peerconnection.PeerConnectionState
import com.nordemex.sipservice.internal.videoroom.shared.VRAction
import com.nordemex.sipservice.internal.videoroom.websocket.Identifier
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription
import java.math.BigInteger

class CreateAnswerTask(val room: VideoRoom, val handle: BigInteger, val identifier: Identifier, val offer: SessionDescription): Runnable {

    override fun run() {

        val peerConnection: PeerConnection = room.peerConnectionFor(handle, false)
        // remoteConnections must already hold an entry for handle, or this !! throws.
        val sdpObserver = room.remoteConnections[handle]!!.sdpObserver

        if (room.eventHandler!!.getState() == PeerConnectionState.ERROR) {
            Log.e("VideoRoomClient", "PeerConnection is not usable; peerConnection=$peerConnection, state=${room.eventHandler!!.getState()}")
            return
        }

        val connection = room.remoteConnections[handle]!!
        connection.uuid = identifier.memberUUID

        // The offer is applied before the answer is requested, since WebRTC creates an answer only
        // against an applied remote offer.
        peerConnection.setRemoteDescription(sdpObserver, offer)
        peerConnection.createAnswer(connection.sdpObserver, room.mediaConstraints)

        // notifies listeners about the feed
        room.vrcEventEmitter.context.sendBroadcast(Intent().apply {
            action = VideoRoomUtils.actionFor(VRAction.NOTIFY)
            putExtra("videoRoomUid", this@CreateAnswerTask.identifier.memberUUID)
            putExtra("videoRoomFeedId", this@CreateAnswerTask.identifier.feedId)
            putExtra("videoRoomDisplayType", this@CreateAnswerTask.identifier.display)
        })
    }
}
