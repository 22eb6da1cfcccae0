package app.videoroom

import android.content.Context
import android.content.Intent
import app.sip.Command
import app.sip.startService
import app.sip.videoroom.state.VideoRoomUtils
import com.nordemex.sipservice.internal.videoroom.websocket.WebSocketService
import java.math.BigInteger
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

internal class WebSocketCommand : Command {

    val context: Context

    constructor(context: Context) {
        this.context = context
    }

    fun startWebSocket() {
        // The initWebSocket action tells WebSocketService to set up the connection.
        val intent = Intent(context, WebSocketService::class.java).apply {
            action = "initWebSocket"
        }
        dispatch(context, intent)
    }

    /** Leaves the room and closes the connection. */
    fun endWebSocket() = send("endWebSocket")

    /** Sends an ICE candidate of the peer connection of handle to the server. */
    fun trickleCandidate(handleId: BigInteger, candidate: IceCandidate) = send("trickleCandidate", handleId) {
        putExtra(WebSocketService.EXTRA_CANDIDATE_SDP_MID, candidate.sdpMid)
        putExtra(WebSocketService.EXTRA_CANDIDATE_SDP_MLINE_INDEX, candidate.sdpMLineIndex)
        putExtra(WebSocketService.EXTRA_CANDIDATE_SDP, candidate.sdp)
    }

    /** Publishes the local video: the offer goes to the server with a configure request. */
    fun publisherCreateOffer(handleId: BigInteger, sdp: SessionDescription) = send("publisherCreateOffer", handleId) { putSdp(sdp) }

    /** Starts a subscribed feed: the answer goes to the server with a start request. */
    fun subscriberCreateAnswer(handleId: BigInteger, sdp: SessionDescription) = send("subscriberCreateAnswer", handleId) { putSdp(sdp) }

    /** Stops publishing the local video. */
    fun publisherUnsubscriber(handleId: BigInteger) = send("publisherUnsubscriber", handleId)

    private fun Intent.putSdp(sdp: SessionDescription) {
        putExtra(VideoRoomUtils.PARAM_VIDEOROOM_JSEP_TYPE, sdp.type.canonicalForm())
        putExtra(VideoRoomUtils.PARAM_VIDEOROOM_JSEP_SDP, sdp.description)
    }

    private fun send(action: String, handleId: BigInteger? = null, extras: Intent.() -> Unit = {}) {
        val intent = Intent(context, WebSocketService::class.java).apply {
            this.action = action
            handleId?.let { putExtra(VideoRoomUtils.PARAM_VIDEO_ROOM_HANDLE_ID, it) }
            extras()
        }
        dispatch(context, intent)
    }

    /**
     * The context passed in is used, not necessarily the stored one.
     */
    fun dispatch(context: Context, intent: Intent) {
        startService(context, intent)
    }

    override fun getName(): String {
        return "WebSocketCommand"
    }

    companion object {
    }
}
