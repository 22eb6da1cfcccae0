/*
 * Broadcasts a hangup intent through the given context, carrying the video room handle id, to any
 * receiver registered for the built HANGUP action.
 */
package app.sip.videoroom

import android.content.Context
import android.content.Intent
import app.sip.videoroom.state.VideoRoomUtils
import com.nordemex.sipservice.internal.videoroom.shared.VRAction
import java.math.BigInteger

/**
 * dispatches hangup event
 * will be received by its own broadcastreceiver
 */
class HangupSender(
        val context: Context) {

    fun sendHangup(handleId: BigInteger) {
        val hangupIntent = Intent()
        hangupIntent.action = VideoRoomUtils.buildAction(VRAction.HANGUP)
        // The handle travels as a BigInteger extra, and the HANGUP branch of VideoRoomReceiver
        // reads it back with VideoRoomUtils.getHandleId.
        hangupIntent.putExtra(VideoRoomUtils.PARAM_VIDEO_ROOM_HANDLE_ID, handleId)
        context.sendBroadcast(hangupIntent)
    }
}
