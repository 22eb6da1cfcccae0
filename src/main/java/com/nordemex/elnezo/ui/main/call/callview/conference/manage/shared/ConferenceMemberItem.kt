/*
 * Serializable row data that pairs a conference member, which may be null, with a flag saying
 * whether it is the user. The identifier defaults to an empty string and stays writable.
 */
package com.nordemex.elnezo.ui.main.call.callview.conference.manage.shared

import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import java.io.Serializable

open class ConferenceMemberItem(val conferenceMember: Member?, val isUser: Boolean, var identifier: String = String()) : Serializable {

  override fun toString(): String {
    return "ConferenceMemberItem(conferenceMember=$conferenceMember, isUser='$isUser', identifier='$identifier'"
  }
}
