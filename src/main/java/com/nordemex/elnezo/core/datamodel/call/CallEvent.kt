/*
 * Extends the click-to-dial call record with a nullable action and a status, passing the other
 * fields through to the parent class.
 */
package com.nordemex.elnezo.core.datamodel.call

class CallEvent(
    val action: String?,
    val status: String,
    uri: String,
    callOriginateUuid: String,
    uniqueId: String,
    dialed_numberB: String,
    dialed_numberA: String,
    response: String
) : Click2DialCalls(uri, callOriginateUuid, uniqueId, dialed_numberB, dialed_numberA, response) {

    /**
     * Builds one line listing the action and each inherited field in single quotes; the status is
     * not part of it.
     */
    override fun toString(): String {
        return "(action='${this.action}', uri='${this.uri}', `call-originate-uuid`='${this.callOriginateUuid}'," +
                " uniqueid='${this.uniqueId}',  dialed_numberB='${this.dialedNumberb}', dialed_numberA='${this.dialedNumberA}'," +
                " response='${this.response}')"
    }
}
