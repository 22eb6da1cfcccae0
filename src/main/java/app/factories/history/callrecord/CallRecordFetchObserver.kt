/*
 * Handles the result of fetching a single call record. On success the record is put at the top of
 * the list only if it passes the active filter. Its display names come from local contacts when a
 * contact service is present. It is also queued in pendingItems, stored through the view model,
 * and the empty-state view is hidden. After every success, whether or not the record was inserted,
 * a CallRecordsLoader is posted to the main thread one second later. Errors are only logged.
 */
package app.factories.history.callrecord

import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import com.nordemex.elnezo.core.datamodel.callrecord.CallStatus
import com.nordemex.elnezo.core.datamodel.callrecord.DirectionType
import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordItem
import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordsFragment
import app.di.network.Resource
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer

class CallRecordFetchObserver(
    private val fragment: CallRecordsFragment,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val resource = value as Resource<*>?
        val status = resource?.status
        // A null resource or a null status ends processing with no log and no reload.
        if (resource == null || status == null) {
            return
        }
        when (status) {
            Status.ERROR ->
                Log.e("CallRecordsFragment", "Error while getting call record: ${resource.message}")
            // Worked example: with filterType "missed", an inbound record with status MISSED
            // passes and an outbound one fails. "answered" needs direction IN and status ACCEPTED.
            // Any filter string other than the four tested rejects every record.
            Status.SUCCESS -> {
                // Only insert the record when it matches the active filter
                if (resource.data != null &&
                    (
                        fragment.callRecordsViewModel.filterType == "all" ||
                            (
                                fragment.callRecordsViewModel.filterType == "outbound" &&
                                    (resource.data as CallRecord).direction == DirectionType.OUT
                            ) ||
                            (
                                fragment.callRecordsViewModel.filterType == "missed" &&
                                    (resource.data as CallRecord).direction == DirectionType.IN &&
                                    (resource.data as CallRecord).status == CallStatus.MISSED
                            ) ||
                            (
                                fragment.callRecordsViewModel.filterType == "answered" &&
                                    (resource.data as CallRecord).direction == DirectionType.IN &&
                                    (resource.data as CallRecord).status == CallStatus.ACCEPTED
                            )
                        )
                ) {
                    // The names start as the record's own values and are replaced only when a
                    // contact service is present.
                    var referDisplayName: String?
                    var remoteDisplayName: String?
                    var callRecordSourceDisplayName: String?

                    referDisplayName = (resource.data as CallRecord).referDisplayName
                    remoteDisplayName = (resource.data as CallRecord).remoteDisplayName
                    callRecordSourceDisplayName = (resource.data as CallRecord).localDisplayName

                    // With no contact service, all three names stay exactly as the fetched record
                    // has them.
                    if (fragment.localContactService != null) {
                        remoteDisplayName =
                            if ((resource.data as CallRecord).remote != null) {
                                // If the lookup returns null, the name falls back to the record's
                                // own remoteDisplayName.
                                fragment.localContactService?.findNameByNumber((resource.data as CallRecord).remote!!)
                                    ?: (resource.data as CallRecord).remoteDisplayName
                            } else {
                                (resource.data as CallRecord).remoteDisplayName
                            }

                        referDisplayName =
                            if ((resource.data as CallRecord).refer != null) {
                                fragment.localContactService?.findNameByNumber((resource.data as CallRecord).refer!!) ?: (resource.data as CallRecord).referDisplayName
                            } else {
                                // When refer is null, the earlier value is kept, which is the
                                // record's own referDisplayName. The same holds for local below.
                                referDisplayName
                            }

                        callRecordSourceDisplayName =
                            if ((resource.data as CallRecord).local != null) {
                                fragment.localContactService?.findNameByNumber((resource.data as CallRecord).local!!) ?: (resource.data as CallRecord).localDisplayName
                            } else {
                                callRecordSourceDisplayName
                            }
                    }

                    // A new CallRecord is built so that the resolved names appear only in the
                    // listed copy. Every other field is copied from the fetched record.
                    val callRecordItem =
                        CallRecordItem(
                            callRecord =
                                CallRecord(
                                    direction = (resource.data as CallRecord).direction,
                                    duration = (resource.data as CallRecord).duration,
                                    refer = (resource.data as CallRecord).refer,
                                    referDisplayName = referDisplayName,
                                    remote = (resource.data as CallRecord).remote,
                                    remoteE164 = (resource.data as CallRecord).remoteE164,
                                    remoteDisplayName = remoteDisplayName,
                                    source = (resource.data as CallRecord).source,
                                    status = (resource.data as CallRecord).status,
                                    timestamp = (resource.data as CallRecord).timestamp,
                                    uuid = (resource.data as CallRecord).uuid,
                                    local = (resource.data as CallRecord).local,
                                    localDisplayName = callRecordSourceDisplayName,
                                    localDiscriminator = (resource.data as CallRecord).localDiscriminator,
                                ),
                            cardState = CardState.CLOSED,
                        ).apply {
                            // blfStatus starts at -1 until BlfStatusObserver finds an extension
                            // matching this item's remote number.
                            callRecord.blfStatus = -1
                        }
                    // The same item object goes into both pendingItems and items at index 0, so
                    // the newest record shows first. The adapter is told of one insert at position
                    // 0 instead of a full redraw.
                    fragment.callRecordsViewModel.pendingItems.add(0, callRecordItem)
                    fragment.callRecordsViewModel.items.add(0, callRecordItem)
                    fragment.callRecordsAdapter.notifyItemRangeInserted(0, 1)
                    fragment.observeCallRecordsList()

                    // This stores the record as fetched, with its original display names, not the
                    // contact-resolved copy shown in the list.
                    fragment.callRecordsViewModel.insertCallRecords(listOf(resource.data as CallRecord))

                    fragment.binding.callRecordsEmpty.visibility = View.GONE
                }
                // This runs on every success, including records that were rejected by the filter
                // or had null data.
                Handler(Looper.getMainLooper()).postDelayed(
                    CallRecordsLoader(fragment),
                    1000L,
                )
            }
            else -> {}
        }
    }
}
