/*
 * Serves the video conference views a page of participants from the conference registry. Each call
 * to pageMembers rebuilds the shared sortedMembers list from the registry entry for
 * conferenceUuid, with members matching the user's own number placed first. It then cuts out a
 * window of pageSize members for the 1-based page index. currentPage starts at 1.
 */
package com.nordemex.elnezo.ui.main.call.callview.video.shared

import app.datasource.ElnezoRepository
import app.call.service.CallController
import app.conference.stream.ConferenceRegistry
import app.notify.Logger
import app.phonebook.AppUtils
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import com.nordemex.elnezo.ui.main.call.callview.shared.BaseConferenceViewModel
import javax.inject.Inject

/**
 * Viewmodel for the video based conference views
 */

class VideoConferenceViewModel @Inject constructor(
    dataRepository: ElnezoRepository,
    callService: CallController
) :
    BaseConferenceViewModel(dataRepository, callService) {


    fun pageMembers(index : Int) : List<Member> {

        Logger.logNoOp("VideoConferenceViewModel", "activeConferenceMemberList before sorting:", false)

        sortedMembers.clear()

        // The conference for conferenceUuid must already be in the registry; if it is missing, the
        // !! throws.
        val conf = ConferenceRegistry.conferencesById[conferenceUuid]!!

        // move own member to the front of the list
        for (member in conf.members.values) {
            if(AppUtils.isOwnNumber(member.callerIdNum)) {
                // Inserting at index 0 means that when several members match the own number, the
                // last one visited ends up first.
                sortedMembers.add(0, member)
            }
            else{
                sortedMembers.add(member)
            }
        }

        for(m in sortedMembers) {
            Logger.logNoOp("VideoConferenceViewModel", m.toString(), false)
        }

        // Pages end at pageSize times the index. With 6 members, page 1 gives members 0 to 3. Page
        // 2 clamps pageEnd to 6 and starts at 2, so it overlaps page 1 and stays full. Index 0
        // yields an empty list.
        var pageEnd = pageSize * index

        // adjust as necessary
        if(pageEnd > sortedMembers.size) pageEnd = sortedMembers.size

        var pageStart = pageEnd - pageSize
        if(pageStart < 0) pageStart = 0

        Logger.logNoOp("VideoConferenceViewModel", "will generate sublist from ${pageStart} to ${pageEnd}", false)

        // The sublist is copied because the next call clears sortedMembers.
        return ArrayList(sortedMembers.subList(pageStart, pageEnd))
    }

    var localMember: Member? = null

    val pageSize = 4

    var currentPage = 1

    var sortedMembers: MutableList<Member> = ArrayList()

    var otherMembers: MutableList<Member> = ArrayList()

    companion object
}
