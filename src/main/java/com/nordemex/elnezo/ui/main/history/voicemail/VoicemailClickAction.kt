package com.nordemex.elnezo.ui.main.history.voicemail

import android.view.View
import app.phonebook.AppUtils
import app.factories.history.voicemail.VoicemailAdapter
import app.factories.history.voicemail.VoicemailViewHolder

class VoicemailClickAction(
    val adapter: VoicemailAdapter,
    val item: VoicemailItem,
    val viewHolder: VoicemailViewHolder
) : (View) -> Unit {

    /**
     * Invoked when a voicemail list item is clicked.
     */
    override fun invoke(view: View) {
        // Opens the voicemail only while a network is available; offline, authentication is
        // requested first and the click is repeated afterwards.
        if (AppUtils.isNetworkAvailable(adapter.context)) {
            adapter.clickListener.showVoicemailDetails(item)
        } else {
            adapter.clickListener.requestAuthenticatedAction(true, ClickLongClickListener(this))
        }
    }
}
