/*
 * Decides on each click whether a voicemail caller can be rung back now. When the network is
 * available, it builds the dial string from the caller ID and asks the adapter's click listener to
 * start the call with the caller name and row holder. Otherwise it hands the listener a wrapper of
 * itself, so the same check runs again later.
 */
package com.nordemex.elnezo.ui.main.history.voicemail

import android.view.View
import app.factories.history.voicemail.ForwardClickListener
import app.factories.history.voicemail.VoicemailAdapter
import app.factories.history.voicemail.VoicemailViewHolder
import app.phonebook.AppUtils

/**
 * Call button of a voicemail row: calls the caller back when online; offline, authentication is
 * requested first and the call button is clicked again afterwards.
 */
class VoicemailCallClickListener(
    val adapter: VoicemailAdapter,
    val item: VoicemailItem,
    val holder: VoicemailViewHolder
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (AppUtils.isNetworkAvailable(adapter.context)) {
            // Global caller IDs are dialled with a leading "+", as they are shown.
            val number = if (item.voicemail.callerIdContext == "global") "+${item.voicemail.callerIdNum}" else item.voicemail.callerIdNum
            // An empty caller name is passed through as is; the listener decides what to show
            // instead.
            adapter.clickListener.startCall(number, item.voicemail.callerIdName, holder)
        } else {
            // true asks for the snackbar form of the offline notice rather than the toast.
            adapter.clickListener.requestAuthenticatedAction(true, ForwardClickListener(this))
        }
    }
}
