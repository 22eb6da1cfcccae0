/*
 * Outcome of a call, stored as the status of each CallRecord.
 */
package com.nordemex.elnezo.core.datamodel.callrecord

enum class CallStatus {
    ACCEPTED,
    MISSED
}
