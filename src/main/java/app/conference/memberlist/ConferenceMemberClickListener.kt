package app.conference.memberlist

/**
 * Callbacks from the conference member list; member actions take the member id.
 */
interface ConferenceMemberClickListener {
    fun onHostSelected(id: String)
    fun onMuteParticipant(id: String)
    fun onKickParticipant(id: String)
    fun onMakeHost(id: String)
    fun onMenuClicked(id: String)
    fun onRefresh()
}
