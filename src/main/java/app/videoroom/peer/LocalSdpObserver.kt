/*
 * Handles WebRTC SDP callbacks for one peer connection. A created description is stored and
 * applied as the local description. Each successful set then either hands the stored SDP and
 * handle id to the event handler or only logs. The caller must assign peerConnection, handleId and
 * isRemote first. Follow-up work runs on the given executor and is skipped once the handler
 * reports ERROR.
 */
package app.videoroom.peer

import app.sip.videoroom.state.VideoRoomUtils
import com.nordemex.sipservice.internal.videoroom.peerconnection.PeerConnectionState
import java.math.BigInteger
import java.util.concurrent.Executor
import org.webrtc.PeerConnection
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

class LocalSdpObserver(
    val event: PeerConnectionEventHandler,
    val executor: Executor,
) : SdpObserver {

    /**
     * Read with !! in onSetSuccess, so it must be set before a success that reaches the handler.
     */
    var localSdp: SessionDescription? = null

    var peerConnection: PeerConnection? = null

    var handleId: BigInteger? = null

    var isRemote: Boolean = false

    override fun onCreateFailure(error: String) {
        event.showError("createSDP error: $error")
    }

    override fun onCreateSuccess(origSdp: SessionDescription) {
        VideoRoomUtils.log("SDPObserver", "SDP on create success; ${hashCode()}")
        val sdp = SessionDescription(origSdp.type, origSdp.description)
        localSdp = sdp

        executor.execute {
            // Here, this is the observer, so concurrent create callbacks apply their descriptions
            // one at a time.
            synchronized(this) {
                try {
                    if (peerConnection != null && event.getState() != PeerConnectionState.ERROR) {
                        VideoRoomUtils.log("SDPObserver", "Set local SDP from " + sdp.type + "; ${hashCode()}")
                        VideoRoomUtils.log("SDPObserver", "observer:" + this)
                        // Passing this observer routes the resulting set callback back into
                        // onSetSuccess or onSetFailure.
                        peerConnection!!.setLocalDescription(this, sdp)
                        VideoRoomUtils.log("SDPObserver", "sdp set" + hashCode())
                    }
                } catch (e: Exception) {
                    VideoRoomUtils.log("SDPObserver", "An exception occured: $e")
                }
            }
        }
    }

    override fun onSetFailure(error: String) {
        event.showError("setSDP error: $error")
    }

    override fun onSetSuccess() {
        executor.execute {
            if (peerConnection != null && event.getState() != PeerConnectionState.ERROR) {
                // When isRemote is true, a missing remote description means the local set just
                // finished, so the publisher offer goes out. When it is false, a present local
                // description triggers the subscriber answer instead.
                if (isRemote) {
                    if (peerConnection!!.remoteDescription == null) {
                        VideoRoomUtils.log("SDPObserver", "Local SDP set succesfully")
                        event.createPublisherOffer(localSdp!!, handleId!!)
                    } else {
                        VideoRoomUtils.log("SDPObserver", "Remote SDP set succesfully")
                    }
                } else {
                    if (peerConnection!!.localDescription != null) {
                        VideoRoomUtils.log("SDPObserver", "answer Local SDP set succesfully")
                        event.createSubscriberAnswer(localSdp!!, handleId!!)
                    } else {
                        VideoRoomUtils.log("SDPObserver", "answer Remote SDP set succesfully")
                    }
                }
            }
        }
    }

    override fun toString(): String {
        return "SDPObserver(event=$event, handleId=$handleId, localSdp=$localSdp, isRemote=$isRemote)"
    }

    companion object
}
