/*
 * The clicked view is not used. Every click sends the same service number again through
 * onSubscribeFailed, so repeated clicks give repeated reports.
 */
package com.nordemex.elnezo.ui.main.home.conferences

import android.view.View
import app.conference.detail.ConferencesAdapter

/**
 * Click handler that reports the conference's service number to the adapter's update listener as a
 * failed or removed subscription.
 */
class ConferenceRemoveClickListener(
    private val adapter: ConferencesAdapter,
    private val item: ConferencesItem
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        adapter.run {
            conferenceUpdateListener.onSubscribeFailed(item.audioConference.serviceNumber)
        }
    }
}
