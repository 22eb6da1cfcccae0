/*
 * Mutable holder of video room account data: token, password, backup server URL, active call id
 * and rooms keyed by string.
 */
package app.sip.videoroom

import com.nordemex.sipservice.internal.videoroom.TemporaryRoomInformation

data class VideoRoomAccount(
        var token: String = "",
        var staticPassword: String = "",
        var backupServerUrl: String = "",
        var activeCallId: String? = null,
        var activeVideoRooms: MutableMap<String, TemporaryRoomInformation> = mutableMapOf()
) {
}
