/*
 * Keeps in-memory, process-wide maps of conferences by id and of call labels linked to conference
 * info, plus a list of audio conferences, with lookups over them.
 */
package app.conference.stream

import com.nordemex.elnezo.core.datamodel.conference.AudioConference
import com.nordemex.elnezo.core.service.conference.streamschemas.Conference

object ConferenceRegistry {

  val conferencesById: MutableMap<String, Conference> = mutableMapOf()

  val linksByCallLabel: MutableMap<String, ConferenceInfo> = mutableMapOf()

  val audioConferences: MutableList<AudioConference> = mutableListOf()

  /**
   * Two-step lookup: call label to ConferenceInfo, then its conferenceId into conferencesById;
   * returns null when the label is null, unlinked, or its id has no conference.
   */
  fun getConferenceByCallLabel(callLabel: String?): Conference? {
    if (callLabel == null) {
      return null
    }
    return linksByCallLabel[callLabel]?.let {
      conferencesById[it.conferenceId]
    }
  }

  /**
   * Linear scan in map iteration order (insertion order for mutableMapOf), so with duplicate names
   * the earliest inserted conference wins.
   */
  fun findConferenceByName(name: String): Conference? {
    for (conference in conferencesById.values) {
      if (conference.name == name) {
        return conference
      }
    }
    return null
  }
}
