/*
 * On click, reads the conference's display name and extension number at that moment and passes
 * them to onTextPair in that order. The clicked view is ignored.
 */
package com.nordemex.elnezo.ui.main.home.conferences

import android.view.View
import app.conference.detail.ConferencesAdapter

/**
 * Click handler that places a call to the conference by passing its display name and extension
 * number to the adapter's text-pair callback.
 */
class ConferenceCallClickListener(
    private val adapter: ConferencesAdapter,
    private val item: ConferencesItem
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        adapter.run {
            onClickListener.onTextPair(item.audioConference.displayName, item.audioConference.extensionNumber)
        }
    }
}
