/*
 * A conference member row for the participants list with a display title added. The member may be
 * null, and isSelf is stored as isUser.
 */
package com.nordemex.elnezo.ui.main.call.callview.conference.manage.participants

import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import com.nordemex.elnezo.ui.main.call.callview.conference.manage.shared.ConferenceMemberItem

class ParticipantsMemberItem(member: Member?, isSelf: Boolean, val title: String) : ConferenceMemberItem(member, isSelf)
