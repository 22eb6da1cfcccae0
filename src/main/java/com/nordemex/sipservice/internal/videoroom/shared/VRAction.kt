package com.nordemex.sipservice.internal.videoroom.shared

/**
 * Actions that drive the video room; VIDEO_TURN_ON and VIDEO_TURN_OFF move a reference counter up
 * and down.
 */
enum class VRAction {
    /**
     * Video account of member changed (username, room, ...)
     */
    UPDATE_VIDEO_ACCOUNT,
    /**
     * Initial creation of Janus-Session and Janus-Plugin-Video-Room-Handle
     */
    CREATE_ROOM,
    /**
     * Increment the reference counter
     */
    VIDEO_TURN_ON,
    /**
     * Decrement reference counter
     */
    VIDEO_TURN_OFF,
    /**
     * A member has left the video-room (whether intended or not)
     */
    VIDEO_ROOM_MEMBER_LEAVING,
    /**
     * Room joined successfully (JSEPs ready)
     */
    ROOM_JOINED,
    /**
     * WebSocket received Publisher-remote-JSEP
     */
    PUBLISHER_REMOTE_JSEP,
    /**
     * WebSocket received Subscriber-remote-JSEP
     */
    SUBSCRIBER_REMOTE_JSEP,
    /**
     * WebSocket closed
     */
    HANGUP,
    /**
     * App is leaving (Lifecycle)
     */
    LEAVING,
    /**
     * Generic notification, e.g. internet came back
     */
    NOTIFY,
    /**
     * Termination actions finished
     */
    READY
}
