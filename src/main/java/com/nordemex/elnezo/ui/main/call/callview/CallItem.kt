/*
 * Holds one call row for the call screen. Its identity (callId, callLabel) is fixed, while status,
 * start time, error type and display flags can change. It also carries optional forwarding,
 * diversion, remark and transfer data, and passes name and number up to BasicCallItem.
 */
package com.nordemex.elnezo.ui.main.call.callview

import com.nordemex.elnezo.core.service.call.CallErrorType
import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.ui.main.call.callview.shared.BasicCallItem
import com.nordemex.sipservice.externalaccess.SipCallDiversion

class CallItem(
    // === Core call identification ===
    val callId: String,
    val callLabel: String,

    name: String,
    number: String,              // Phone number
    var status: CallState,
    var startTime: Long,
    var errorType: CallErrorType = CallErrorType.NONE,
    var isDisplayed: Boolean = false,
    var isConference: Boolean = false,
    val isVisible: Boolean = true,
    val forwardedTo: String? = null,
    val callDiversion: SipCallDiversion? = null,

    // === Optional fields ===
    var remark: String? = null,
    var transferTarget: String? = null
) : BasicCallItem(name = name, number = number) {

    // Convenience helpers
    val isOnHold: Boolean
        get() = status == CallState.HOLD

    /**
     * Prints callLabel under the key uuid and leaves out the error type, the flags and the
     * optional fields.
     */
    override fun toString(): String {
        return "CallItem(id='$callId', uuid='$callLabel', name='$name', number='$number', " +
                "status=$status, starttime=$startTime)"
    }
}
