/*
 * Member actions by member id, such as mute or hand raise, plus leaving the conference.
 */
package app.conference.memberlist

interface ConferenceMemberClickListener {
    fun raiseHand(id: String)
    fun muteMember(id: String)
    fun excludeMember(id: String)
    fun lowerHand(id: String)
    fun unmuteMember(id: String)
    fun leaveConference()
}
