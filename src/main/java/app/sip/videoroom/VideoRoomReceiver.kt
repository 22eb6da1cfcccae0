/*
 * Turns video room broadcast intents into work on the VideoRoom client. onReceive compares the
 * intent action with the VideoRoomUtils.buildAction values. For a room join or a remote SDP, it
 * queues a task on the client's executor. Leaving only logs, and hangup removes the remote
 * renderer through the PeerConnectionEventHandler.
 */
package app.sip.videoroom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.sip.videoroom.state.VideoRoomUtils
import app.videoroom.CreateAnswerTask
import app.videoroom.OfferConstraintsTask
import app.videoroom.SetRemoteDescriptionTask
import app.videoroom.StartVideoTask
import app.videoroom.VideoRoom
import app.videoroom.peer.PeerConnectionEventHandler
import com.nordemex.sipservice.internal.videoroom.shared.VRAction
import com.nordemex.sipservice.internal.videoroom.websocket.Identifier
import org.webrtc.SessionDescription

/**
 * Handles video room broadcast intents
 */
class VideoRoomReceiver (
        private val videoRoomClient: VideoRoom,
        private val peerConnectionEventHandler: PeerConnectionEventHandler): BroadcastReceiver() {

    /**
     * A null intent or action returns at once, and any action not listed falls through the when
     * with no effect.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        val action = intent.action ?: return

        when (action) {

            VideoRoomUtils.buildAction(VRAction.ROOM_JOINED) -> {

                val handleId = VideoRoomUtils.getHandleId(intent)
                VideoRoomUtils.log("VRCMessageReceiver", "offerPeerConnection triggered. so creating capturer")
                // Stores the joined handle on the client before queuing the offer task.
                // StartVideoTask is queued after it only when startVideo is set.
                videoRoomClient.localHandleId = handleId
                videoRoomClient.executor.execute(OfferConstraintsTask(videoRoomClient))
                if (videoRoomClient.startVideo) videoRoomClient.executor.execute(StartVideoTask(videoRoomClient))
            }

            VideoRoomUtils.buildAction(VRAction.PUBLISHER_REMOTE_JSEP) -> {

                val handleId = VideoRoomUtils.getHandleId(intent)
                // A missing JSEP type or SDP extra makes the !! throw NullPointerException out of
                // onReceive.
                val type = intent.getStringExtra(VideoRoomUtils.PARAM_VIDEOROOM_JSEP_TYPE)!!
                val sdp = intent.getStringExtra(VideoRoomUtils.PARAM_VIDEOROOM_JSEP_SDP)!!
                // fromCanonicalForm maps a type string such as "answer" to
                // SessionDescription.Type.ANSWER. The description is then set as remote on the
                // handle named by the intent.
                val server = SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp)
                videoRoomClient.executor.execute(SetRemoteDescriptionTask(videoRoomClient, server, handleId))
            }

            VideoRoomUtils.buildAction(VRAction.SUBSCRIBER_REMOTE_JSEP) -> {

                val handleID = VideoRoomUtils.getHandleId(intent)
                // A missing identifier extra throws at the !!, and a value of another type throws
                // ClassCastException.
                val identifier = intent.getSerializableExtra(VideoRoomUtils.PARAM_VIDEOROOM_IDENTIFIER)!! as Identifier
                val type = intent.getStringExtra(VideoRoomUtils.PARAM_VIDEOROOM_JSEP_TYPE)!!
                val sdp = intent.getStringExtra(VideoRoomUtils.PARAM_VIDEOROOM_JSEP_SDP)!!
                VideoRoomUtils.log("VRCMessageReceiver", "subscriberHandleRemoteJsep: handleId=" + handleID + ", identifier=" + identifier)
                val server = SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp)
                // Server SDP for a subscriber handle is answered by CreateAnswerTask, which gets
                // the handle, identifier and remote description.
                videoRoomClient.executor.execute(CreateAnswerTask(videoRoomClient, handleID, identifier, server))
            }

            VideoRoomUtils.buildAction(VRAction.LEAVING) -> {

                val handleID = VideoRoomUtils.getHandleId(intent)
                // Leaving only logs, so the renderer and connection stay until a HANGUP for the
                // same handle.
                VideoRoomUtils.log("VRCMessageReceiver", "onLeaving handle=$handleID")
            }
            VideoRoomUtils.buildAction(VRAction.HANGUP) -> {

                val handleID = VideoRoomUtils.getHandleId(intent)
                VideoRoomUtils.log("VRCMessageReceiver", "onHangup handle=$handleID")
                // Removes the connection whose handleId matches and detaches its renderer sink. An
                // unknown handle leaves the handler unchanged.
                peerConnectionEventHandler.removeRemoteRenderer(handleID)
            }
        }
    }
}
