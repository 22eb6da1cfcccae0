/*
 * Starts the local video for the room's own handle. It picks a camera capturer, creates the peer
 * connection, asks for an offer with room.mediaConstraints, which OfferConstraintsTask sets, and
 * starts capturing. A missing camera is only logged, so the connection and offer are still made. A
 * failure to create the peer connection is shown through the event handler and rethrown, which
 * ends the task.
 */
package app.videoroom

import android.util.Log
import app.sip.videoroom.state.VideoCapturerHelper
import app.sip.videoroom.state.VideoRoomUtils
import com.nordemex.sipservice.internal.videoroom.peerconnection.PeerConnectionState
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.VideoCapturer

class StartVideoTask(val room: VideoRoom) : Runnable {

    override fun run() {
        // creates camera failing safe
        val videoCapturerHelper = VideoCapturerHelper(room.context!!)
        val videoCapturer: VideoCapturer?
        videoCapturer = if (Camera2Enumerator.isSupported(videoCapturerHelper.context)) {
            videoCapturerHelper.findCapturer(Camera2Enumerator(videoCapturerHelper.context))
        } else {
            videoCapturerHelper.findCapturer(Camera1Enumerator(true))
        }

        if (videoCapturer == null) {
            VideoRoomUtils.log("VideoCapturerHelper", "Failed to open camera")
        }
        // A null capturer is stored as well, which makes the capture step below and StopVideoTask
        // do nothing.
        room.videoCapturer = videoCapturer

        try {
            room.createPeerConnection(
                room.eglBaseContext,
                room.handleId!!
            )
        } catch(e: Exception) {
            room.eventHandler!!.showError("Failed to create peer connection: " + e.message)
            throw e
        }
        val handleId = room.handleId!!
        // logs the error if the peerconnection is faulty, else creates the offer
        if (room.eventHandler!!.getState() == PeerConnectionState.ERROR) {
            // In the error state no offer is made, but capture below may still start.
            Log.e("VideoRoomClient", "there is an error for peerconnection? errorstate=${room.eventHandler!!.getState()}")
            Log.e("VideoRoomClient", "peerconnection=${room.remoteConnections[handleId]!!.peerConnection }")
        } else {
            try {
                val peerConnection = room.remoteConnections[handleId]!!.peerConnection
                peerConnection.createOffer(room.remoteConnections[handleId]!!.sdpObserver, room.mediaConstraints)
            } catch (e: Exception) {
                // Offer errors are logged and swallowed, so capture still starts.
                Log.e("VideoRoomClient", "createOffer(), exception occurred: $e")
            }
        }
        // capturerStopped keeps capture from starting twice. Capture starts only when a capturer
        // exists and is stopped, using the size and rate that may have been defaulted to 1280, 720
        // and 30.
        if (room.videoCapturer != null && room.capturerStopped) {
            room.videoCapturer!!.startCapture(room.peerConnectionParameters.videoWidth, room.peerConnectionParameters.videoHeight, room.peerConnectionParameters.videoFps)
            room.capturerStopped = false
        }
    }
}
