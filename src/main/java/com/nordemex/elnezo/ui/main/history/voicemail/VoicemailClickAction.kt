package com.nordemex.elnezo.ui.main.history.voicemail

import android.view.View
import app.phonebook.AppUtils
import app.mobile.common.ui.main.history.voicemail.ClickLongClickListener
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
        // Opens the voicemail only while a network is available; offline, the click turns on
        // selection mode instead.
        if (AppUtils.isNetworkAvailable(adapter.context)) {
            adapter.clickListener.onItemClick(item)
        } else {
            adapter.clickListener.setSelectionMode(true, ClickLongClickListener(this))
        }
    }
}
