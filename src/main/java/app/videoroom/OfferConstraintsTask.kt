/*
 * Fills in missing video size and frame rate, then builds the media constraints that later offers
 * and answers use.
 */
package app.videoroom

import org.webrtc.MediaConstraints

class OfferConstraintsTask(val room: VideoRoom) : Runnable {

    override fun run() {
        // A zero width or height resets both, so 640 by 0 becomes 1280 by 720. A zero fps becomes
        // 30.
        if (room.peerConnectionParameters.videoWidth == 0 || room.peerConnectionParameters.videoHeight == 0) {
            room.peerConnectionParameters.videoWidth = 1280
            room.peerConnectionParameters.videoHeight = 720
        }
        if (room.peerConnectionParameters.videoFps == 0) {
            room.peerConnectionParameters.videoFps = 30
        }
        room.mediaConstraints = MediaConstraints()
        // Offers ask to receive video only, not audio.
        room.mediaConstraints!!.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "false"))
        room.mediaConstraints!!.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))

    }
}
