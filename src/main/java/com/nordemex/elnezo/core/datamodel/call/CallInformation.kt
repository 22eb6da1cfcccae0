/*
 * Describes a call by name; when omitted, the number defaults to an empty string and the
 * conference to one built from two empty strings.
 */
package com.nordemex.elnezo.core.datamodel.call

import com.nordemex.elnezo.ui.main.home.conferences.event.ConferenceInformation

import java.io.Serializable

data class CallInformation(
    var name: String,
    var number: String = "",
    var conference: ConferenceInformation = ConferenceInformation("", "")
): Serializable
