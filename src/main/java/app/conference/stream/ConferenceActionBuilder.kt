/*
 * Builds broadcast intent action strings by prefixing a fixed namespace to the string form of a
 * stream action.
 */
package app.conference.stream

import com.nordemex.elnezo.core.service.conference.ConferenceStreamAction

object ConferenceActionBuilder {

  fun getIntentAction(action: ConferenceStreamCallback): String {
    return ACTION_PREFIX + action
  }

  private const val ACTION_PREFIX = "mobile.app.sunrise.cloudpbx."

}
