/*
 * Turns broadcast intents into calls by matching the intent action against strings built with
 * VideoRoomUtils.buildAction. The account-update action writes straight into the shared helper.
 * Room creation, video on, video off and member-leaving actions unpack their extras and pass them
 * to abstract hooks that a subclass implements. The sender must build its action strings the same
 * way, or nothing matches.
 */
package app.videoroom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.nordemex.sipservice.internal.videoroom.TemporaryRoomInformation
import com.nordemex.sipservice.internal.videoroom.shared.VRAction
import app.sip.videoroom.state.VideoRoomUtils

abstract class VideoRoomActionReceiver : BroadcastReceiver() {
    /**
     * Receives the TemporaryRoomInformation parcelable carried by the CREATE_ROOM action.
     */
    abstract fun onRoomCreated(roomInformation: TemporaryRoomInformation)

    abstract fun onMemberLeaving(uuid: String, feedId: String, displayType: String, roomId: String)

    abstract fun onVideoTurnOff(uuid: String, feedId: String, displayType: String, roomId: String)

    abstract fun onVideoTurnOn(uuid: String, feedId: String, displayType: String, roomId: String)

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent is ignored; an action that matches none of the branches below also falls
        // through with no effect.
        intent ?: return

        when(intent.action) {
            // Updates the shared video account in place rather than calling a subclass hook, so
            // every reader of VideoRoomUtils.defaultHelper sees the new url and token.
            VideoRoomUtils.buildAction(VRAction.UPDATE_VIDEO_ACCOUNT) -> {
                // The url is assigned before the token is read, so if videoRoomToken is missing
                // the url has already changed when the !! throws.
                VideoRoomUtils.defaultHelper.backupServerUrl = intent.getStringExtra("videoServerUrl")!!
                VideoRoomUtils.defaultHelper.token = intent.getStringExtra("videoRoomToken")!!
            }
            VideoRoomUtils.buildAction(VRAction.CREATE_ROOM) -> {
                // The extra's type is inferred from onRoomCreated's parameter; a missing extra
                // throws NullPointerException instead of calling the hook.
                onRoomCreated(intent.getParcelableExtra("videoRoomRoomInfo")!!)
            }
            VideoRoomUtils.buildAction(VRAction.VIDEO_TURN_ON) -> {
                // All four string extras are required; any absent one throws at its !! before the
                // hook runs, so a subclass never sees null.
                val uuid = intent.getStringExtra("videoRoomUid")!!
                val feedId = intent.getStringExtra("videoRoomFeedId")!!
                val displayType = intent.getStringExtra("videoRoomDisplayType")!!
                val roomId = intent.getStringExtra("roomId")!!
                onVideoTurnOn(uuid, feedId, displayType, roomId)
            }
            VideoRoomUtils.buildAction(VRAction.VIDEO_TURN_OFF) -> {
                val uuid = intent.getStringExtra("videoRoomUid")!!
                val feedId = intent.getStringExtra("videoRoomFeedId")!!
                val displayType = intent.getStringExtra("videoRoomDisplayType")!!
                val roomId = intent.getStringExtra("roomId")!!
                onVideoTurnOff(uuid, feedId, displayType, roomId)
            }
            VideoRoomUtils.buildAction(VRAction.VIDEO_ROOM_MEMBER_LEAVING) -> {
                val uuid = intent.getStringExtra("videoRoomUid")!!
                val feedId = intent.getStringExtra("videoRoomFeedId")!!
                val displayType = intent.getStringExtra("videoRoomDisplayType")!!
                val roomId = intent.getStringExtra("roomId")!!
                // Same four extras in the same order as the video on and off branches, so a
                // subclass can share parsing assumptions across the three hooks.
                onMemberLeaving(uuid, feedId, displayType, roomId)
            }
        }
    }
}
