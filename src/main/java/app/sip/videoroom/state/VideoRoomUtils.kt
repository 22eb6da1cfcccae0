/*
 * Holds static helpers for the video-room code: intent extra keys, action-string building,
 * handle-id extraction and a logging hook.
 */
package app.sip.videoroom.state

import android.content.Intent
import app.sip.videoroom.VideoRoomAccount
import com.nordemex.sipservice.internal.videoroom.shared.VRAction
import java.math.BigInteger

/**
 * The private constructor leaves only the companion members usable.
 */
class VideoRoomUtils private constructor() {
    companion object {

        @JvmField
        val defaultHelper = VideoRoomAccount()

        const val PARAM_VIDEO_ROOM_HANDLE_ID = "videoRoomHandleId"
        const val PARAM_VIDEOROOM_JSEP_TYPE = "videoRoomJsepType"
        const val PARAM_VIDEOROOM_JSEP_SDP = "videoRoomJsepSdp"
        const val PARAM_VIDEOROOM_IDENTIFIER = "videoRoomIdentifier"

        /**
         * Throws if the extra is missing or is not a BigInteger, so callers must only pass intents
         * that carry it.
         */
        fun getHandleId(intent: Intent): BigInteger =
            intent.getSerializableExtra(PARAM_VIDEO_ROOM_HANDLE_ID) as BigInteger

        /**
         * Appends the enum's string form to a fixed prefix, so each VRAction maps to exactly one
         * action string.
         */
        fun buildAction(action: VRAction): String =
            "mobile.app.sunrise.cloudpbx.videoroom.$action"

        /**
         * Same result as buildAction.
         */
        fun actionFor(action: VRAction): String = buildAction(action)

        fun log(tag: String, logMessage: String) {
            // No-op: log output is discarded.
        }
    }
}
