/*
 * Holds the call screen's row list and the current call context. addInCall, addConference and
 * addHeader append row view models to items, and insertion order is the display order. Observers
 * clear this list and rebuild it. findConference scans the rows linearly by conference uuid. At
 * construction, phoneNumber takes the session call-through number when one is set. startCall wraps
 * name and number in a CallInfo and hands it to the call controller. isNumberMapped checks the
 * conference registry by the current call's label.
 */
package com.nordemex.elnezo.ui.main.call.callview

import androidx.lifecycle.LifecycleOwner

import com.nordemex.elnezo.core.datamodel.call.CallInfo
import com.nordemex.elnezo.core.service.TelephonyService
import com.nordemex.elnezo.core.service.conference.streamschemas.Conference
import com.nordemex.elnezo.ui.main.call.callview.conference.ConferenceViewModel
import com.nordemex.elnezo.ui.main.call.callview.conference.ConferenceViewType
import com.nordemex.elnezo.ui.main.call.callview.header.HeaderViewModel
import com.nordemex.elnezo.ui.main.call.callview.header.HeaderViewType
import com.nordemex.elnezo.ui.main.call.callview.incall.InCallViewModel
import com.nordemex.elnezo.ui.main.call.callview.incall.InCallViewType
import com.nordemex.elnezo.ui.main.call.callview.shared.BasicCallInfoViewModel
import com.nordemex.elnezo.ui.main.home.conferences.event.ConferenceInformation
import com.nordemex.elnezo.ui.main.shared.BaseViewModel
import com.nordemex.elnezo.ui.main.shared.DatabaseHelper
import app.datasource.ElnezoRepository
import app.session.Session
import app.conference.stream.ConferenceRegistry
import app.ui.call.CallController as CallHelper
import javax.inject.Inject

class CallViewModel @Inject constructor(val dataRepository: ElnezoRepository, val telephonyService: TelephonyService) : BaseViewModel() {

    /**
     * Rows of mixed kinds share one list, and the fragment's adapter reads it in order.
     */
    var items:ArrayList<BasicCallInfoViewModel> = ArrayList()

    /**
     * LinkedHashMap keeps entries in insertion order.
     */
    val conferenceInfos: MutableMap<String, ConferenceInformation> = LinkedHashMap()

    val databaseHelper = DatabaseHelper(dataRepository)

    var currentCall: CallItem? = null

    /**
     * It stays empty unless a call-through number exists. An empty value makes the GSM handover
     * click skip its notification.
     */
    var phoneNumber: String? = ""

    var enabled: Boolean = true

    init {
        val callThrough = Session.callThroughInfo
        // An empty call-through number leaves the default in place.
        if(callThrough != null && callThrough.phoneNumber.isNotEmpty()) {
            phoneNumber = callThrough.phoneNumber
        }
    }

    fun addInCall(inCall: CallItem) {
        // The row copies the call's fields at this moment, so later changes to the CallItem are
        // not reflected in it.
        items.add(InCallViewModel(InCallViewType(),inCall.callId,inCall.name,inCall.number,inCall.status, inCall.startTime,inCall.isDisplayed, inCall.isConference))
    }

    fun addConference(callId:String, conference: Conference) {
        items.add(ConferenceViewModel(
                ConferenceViewType(),
                callId,
                conference,
                false
        ))
    }

    /**
     * Returns the first conference row whose uuid matches, or null if none matches or the list
     * holds no conference rows.
     */
    fun findConference(conferenceId:String) : ConferenceViewModel? {
        for (entry in items) {
            if (entry is ConferenceViewModel) {
                if (entry.conference.uuid == conferenceId) {
                    return entry
                }
            }
        }

        return null
    }

    fun addHeader(displayName: String) {
        items.add(HeaderViewModel(HeaderViewType(),displayName))
    }

    fun startCall(context: LifecycleOwner, callHelper: CallHelper, name: String, number: String) {
        val callInfo = CallInfo(name, number)
        callHelper.startCall(context,callInfo, null)
    }

    fun isNumberMapped(): Boolean {
        // With no current call, the lookup uses a null label.
        if(ConferenceRegistry.linksByCallLabel[currentCall?.callLabel] != null) {
          return true
        }
        return false
    }


}
