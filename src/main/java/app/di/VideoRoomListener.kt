/*
 * Passes video room events from VideoRoomActionReceiver to the application. Member and video state
 * changes become calls on the SIP handler's callService, and room creation shows a notification
 * built from the room's details.
 */
package app.di

import app.session.Session
import app.videoroom.VideoRoomActionReceiver
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.sipservice.internal.videoroom.TemporaryRoomInformation

class VideoRoomListener(private val application: ElnezoApplication): VideoRoomActionReceiver() {


    /**
     * Each handler reads the application's sip handler, so these callbacks throw if they arrive
     * before the SIP handler exists.
     */
    override fun onMemberLeaving(uuid: String, feedId: String, display: String, roomId: String) {
        application.sipHandler.callService.joinRoom(uuid, feedId, roomId)
    }

    override fun onRoomCreated(roomInformation: TemporaryRoomInformation) {
        // The !! throws a NullPointerException if Session has no SIP display name when the
        // room-created event arrives, and then no notification is shown.
        val displayName = Session.sipDisplayName!!
        application.sipServiceCommand.showVideoRoomNotification(application, displayName, roomInformation.websocketUrl, roomInformation.roomId, roomInformation.roomPassword, roomInformation.timestamp, roomInformation.roomIsCreated)
    }

    override fun onVideoTurnOff(uuid: String, feedId: String, display: String, roomId: String) {
        application.sipHandler.callService.addParticipant(uuid, feedId, roomId)
    }

    override fun onVideoTurnOn(uuid: String, feedId: String, display: String, roomId: String) {
        application.sipHandler.callService.joinRoomAs(uuid, feedId, roomId, display)
    }

}
