/*
 * Holds the raw conference members shown as raised hands; callers can change both the list and its
 * reference.
 */
package com.nordemex.elnezo.ui.main.call.callview.conference.manage.raisehands

import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import com.nordemex.elnezo.ui.main.shared.BaseViewModel
import javax.inject.Inject

class RaiseHandsViewModel @Inject constructor() : BaseViewModel() {

  var raisedHands = arrayListOf<Member>()
}
