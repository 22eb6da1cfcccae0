/*
 * Turns a conference into one row of the call list and picks that row's layout by passing its own
 * view type to the factory.
 */
package com.nordemex.elnezo.ui.main.call.callview.conference

import app.call.ui.list.CallViewTypeFactory
import com.nordemex.elnezo.core.service.conference.streamschemas.Conference
import com.nordemex.elnezo.ui.main.call.callview.shared.CallHeaderViewModel

/**
 * The header name and number are copied from the conference once, at construction, so assigning a
 * new conference later leaves them unchanged.
 */
class ConferenceViewModel(val conferenceViewType: ConferenceViewType,
                          val id: String,
                          var conference: Conference,
                          val isOnHold: Boolean,
) : CallHeaderViewModel(conference.description, conference.name) {

  override fun getViewType(typesFactory: CallViewTypeFactory): Int = typesFactory.getConferenceViewLayout(conferenceViewType)
}
