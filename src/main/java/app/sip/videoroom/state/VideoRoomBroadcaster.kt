/*
 * Broadcasts that a member's video was turned off, with the member's identifier fields and the
 * room id as extras.
 */
package app.sip.videoroom.state

import android.content.Context
import android.content.Intent
import com.nordemex.sipservice.internal.videoroom.shared.VRAction
import com.nordemex.sipservice.internal.videoroom.websocket.Identifier

class VideoRoomBroadcaster(
    val context: Context,
) {
    fun sendVideoTurnOff(identifier: Identifier, roomId: String) {
        Intent().apply {
            // Receivers must register for this same buildAction string.
            action = VideoRoomUtils.buildAction(VRAction.VIDEO_TURN_OFF)
            putExtra("videoRoomUid", identifier.memberUUID)
            putExtra("videoRoomFeedId", identifier.feedId)
            putExtra("videoRoomDisplayType", identifier.display)
            putExtra("roomId", roomId)
            context.sendBroadcast(this)
        }
    }

}
