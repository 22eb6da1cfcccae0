/*
 * Holds the participant rows; both the list and its reference can be replaced.
 */
package com.nordemex.elnezo.ui.main.call.callview.conference.manage.participants

import com.nordemex.elnezo.ui.main.shared.BaseViewModel
import javax.inject.Inject

class ParticipantsViewModel @Inject constructor() : BaseViewModel() {

  var participants = arrayListOf<ParticipantsMemberItem>()
}
