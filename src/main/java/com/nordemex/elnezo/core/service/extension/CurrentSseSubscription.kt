package com.nordemex.elnezo.core.service.extension

import app.voicecontrol.extensions.ExtensionStateRepository
import j.d.a.b

// Reading the lateinit property throws while no event source has been assigned yet.
fun ExtensionStateRepository.currentSseSubscription(): b {
    // Returns the event source held by the repository itself, not a new subscription.
    return this.sseExtensionEvent
}
