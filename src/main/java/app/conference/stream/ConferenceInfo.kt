/*
 * Mutable entry keyed by call label; linkConference sets only its conference id.
 */
package app.conference.stream

import com.nordemex.elnezo.core.service.conference.ConferenceType

class ConferenceInfo {
    var conferenceId: String? = null
    var pin: String? = null
    var type = ConferenceType.STANDARD
}
