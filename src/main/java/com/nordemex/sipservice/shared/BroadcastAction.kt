/*
 * Enum of eighteen broadcast kinds covering registration, calls, codecs, notifications and video
 * rooms; reordering constants changes their ordinals, and renaming changes their name strings.
 */
package com.nordemex.sipservice.shared

enum class BroadcastAction {
    REGISTRATION,
    INCOMING_CALL,
    INCOMING_SIP_CALL,
    CALL_STATE,
    OUTGOING_CALL,
    STACK_STATUS,
    MISSED_CALL,
    RAISE_EXCEPTION,
    CODEC_PRIORITIES,
    CODEC_PRIORITIES_SET_STATUS,
    VIDEO_SIZE,
    CALL_STATS,
    UPDATE_CALL,
    UPDATE_NOTIFICATION,
    CONNECTION_STARTINCOMING,
    VIDEOROOM_CREATED,
    VIDEOROOM_ENABLED,
    CONFERENCE_DATA_RECEIVED;
}
