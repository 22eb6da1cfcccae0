/*
 * Extends the extension status record with a nullable action; every other constructor argument
 * passes straight to the parent constructor.
 */
package com.nordemex.elnezo.core.datamodel.extension

class ExtensionsEvent(
        val action: String?,
        status: Int,
        customer: String?,
        name: String?,
        timestamp: String?,
        exten: String,
        statusdesc: String
) : VoicecontrolExtension(status, customer, name, timestamp, exten, statusdesc) {

    /**
     * Prints the action followed by every inherited field, each value in quotes.
     */
    override fun toString(): String {
        return "(action='$action', status='$status', costomer='$customer'," +
                "  name='$name', timestamp='$timestamp', exten='$exten', statusdesc='$statusdesc')"
    }


}
