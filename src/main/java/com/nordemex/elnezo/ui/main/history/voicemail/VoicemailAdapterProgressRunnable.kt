package com.nordemex.elnezo.ui.main.history.voicemail

import app.factories.history.voicemail.VoicemailAdapter

/**
 * Hands out the adapter's own runnable, so it is the same instance the adapter holds.
 */
class VoicemailAdapterProgressRunnable(private val adapter: VoicemailAdapter) {

    /**
     * Gets the adapter's runnable.
     *
     * @return The runnable.
     */
    fun get(): Runnable {
        return adapter.runnable
    }
}
