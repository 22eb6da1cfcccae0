/*
 * Keeps a search-filtered list of the conference members that the base view model provides. Each
 * read of filteredMembers runs the filter again and returns a copy, so callers never hold the live
 * shownMembers list that every pass clears and refills.
 */
package com.nordemex.elnezo.ui.main.call.callview.conference.manage

import app.datasource.ElnezoRepository
import app.call.service.CallController
import app.notify.Logger
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import com.nordemex.elnezo.ui.main.call.callview.shared.BaseConferenceViewModel
import javax.inject.Inject

class ManageConferenceViewModel @Inject constructor(dataRepository: ElnezoRepository, callService: CallController) :
  BaseConferenceViewModel(dataRepository, callService) {

  val shownMembers = mutableListOf<Member>()
  val filteredMembers: List<Member>
    get() {
      filterMembers()
      return shownMembers.toList()
    }

  // Refills the list with the conference members whose name or number contains the search text
  fun filterMembers() {
    with(shownMembers) {
      clear()
      val filteredList = when {
        // A blank conferenceName, whether empty or only whitespace, keeps every member.
        conferenceName.isBlank() -> super.getMembers()
        else -> super.getMembers().filter {
          // The match ignores case and checks either field, so "an" keeps a member named "Daniel"
          // and "12" keeps the number "5551234".
          it.callIdName.contains(conferenceName, true) || it.callerIdNum.contains(conferenceName, true)
        }
      }
      addAll(filteredList)
      // Logs every kept member on every pass, which means once for each read of filteredMembers.
      forEach { Logger.logNoOp("ManageConferenceViewModel", it.toString(), false) }
    }
  }
}
