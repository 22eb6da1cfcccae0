/*
 * Names conference stream actions: conference-wide mute, lock, destroy, bootstrap, start and
 * update, plus per-member add, remove, floor, hand, mute and talking changes. Also typed as a
 * ConferenceStreamCallback.
 */
package com.nordemex.elnezo.core.service.conference

import app.conference.stream.ConferenceStreamCallback

enum class ConferenceStreamAction : ConferenceStreamCallback {
    CONF_MUTE,
    CONF_UNMUTE,
    CONF_LOCK,
    CONF_UNLOCK,
    CONF_DESTROY,
    CONF_BOOTSTRAP,
    CONF_MEMBER_ADD,
    CONF_MEMBER_REMOVE,
    CONF_FLOOR_CHANGE,
    CONF_HAND_RAISE,
    CONF_HAND_LOWER,
    CONF_MEMBER_MUTE,
    CONF_MEMBER_UNMUTE,
    CONF_MEMBER_TALKING_START,
    CONF_MEMBER_TALKING_STOP,
    CONF_STARTED,
    CONF_UPDATED
}
