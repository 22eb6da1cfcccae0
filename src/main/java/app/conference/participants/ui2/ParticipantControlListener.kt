/*
 * Callbacks that participant rows use to report mute and video clicks and list changes.
 */
package app.conference.participants.ui2

import com.nordemex.elnezo.core.service.conference.streamschemas.Member

interface ParticipantControlListener {
    fun onMuteClicked(member: Member)
    fun onParticipantsChanged()
    fun onVideoClicked(member: Member)
}
