package app.videoroom

import org.webrtc.IceCandidate

/**
 * Passes the candidate list, which may hold nulls, to the event handler unchanged.
 */
class SendCandidatesTask(val room: VideoRoom, val candidates: List<IceCandidate?>) : Runnable {

    override fun run() {
        room.eventHandler!!.restructureRemoteRenderers(candidates)
    }
}
