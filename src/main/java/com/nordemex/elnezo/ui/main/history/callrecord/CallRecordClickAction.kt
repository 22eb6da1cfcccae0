package com.nordemex.elnezo.ui.main.history.callrecord

import android.view.View
import app.phonebook.AppUtils
import app.session.Session
import app.factories.history.callrecord.CallRecordsAdapter

class CallRecordClickAction(
    val adapter: CallRecordsAdapter,
    val item: CallRecordItem

) : (View) -> Unit {

    /**
     * Invoked when a call is initiated from the call records list.
     */
    override fun invoke(view: View) {

        with(item.callRecord) {
            var name: String?
            var number: String?

            val isCfActive = AppUtils.isReferredCallToStar79(refer, remote)
            // With forwarding off, or on but with no refer party, the remote name is shown;
            // otherwise the refer name.
            name = if (!isCfActive) {
                AppUtils.getRemoteName(item.callRecord)
            } else {
                if (refer.isNullOrEmpty()) {
                    AppUtils.getRemoteName(item.callRecord)
                } else {
                    AppUtils.getReferName(item.callRecord)
                }
            }

            number = if (!isCfActive) {
                // The E.164 form is only dialled when call-through is active and the record has
                // one; otherwise the raw remote number.
                if (!Session.callThroughActive || item.callRecord.remoteE164 == null) {
                    item.callRecord.remote
                } else {
                    item.callRecord.remoteE164
                }
            } else {
                // With forwarding on, the refer number is dialled, falling back to the remote
                // number when refer is null or empty.
                item.callRecord.refer.takeUnless { it.isNullOrEmpty() } ?: item.callRecord.remote
            }

            // No call is placed when the chosen number is null or empty.
            if (!number.isNullOrEmpty()) {
                adapter.callClickListener.onCall(name, number)
            }
        }
    }
}
