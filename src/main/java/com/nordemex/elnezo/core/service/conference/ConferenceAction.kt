/*
 * Start and stop commands for a conference stream, typed as a ConferenceStreamCallback.
 */
package com.nordemex.elnezo.core.service.conference

import app.conference.stream.ConferenceStreamCallback

enum class ConferenceAction : ConferenceStreamCallback {
    START_CONF_STREAM,
    STOP_CONF_STREAM
}
