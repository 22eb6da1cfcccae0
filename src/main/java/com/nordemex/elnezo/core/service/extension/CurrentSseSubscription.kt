package com.nordemex.elnezo.core.service.extension

import app.voicecontrol.extensions.ExtensionStateRepository
import com.here.oksse.ServerSentEvent

// Throws while no event source has been assigned yet.
fun ExtensionStateRepository.currentSseSubscription(): ServerSentEvent {
    // Returns the event source held by the repository itself, not a new subscription.
    return this.sseSubscription!!
}
