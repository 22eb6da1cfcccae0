/*
 * Wraps a group's name, extension, pickup flag and members, and retrieveData hands them unchanged,
 * in constructor order, to Groups.
 */
package com.nordemex.elnezo.core.network.response

import com.nordemex.elnezo.core.datamodel.groups.GroupMember
import com.nordemex.elnezo.core.datamodel.groups.Groups
import app.di.network.DataRetriever

class GroupsResponse(
        private val displayName: String,
        private val extensionNumber: String,
        private val isPickup: Boolean,
        private val members: List<GroupMember>
) : BaseApiResponse<Groups>(), DataRetriever<Groups> {

    /**
     * The fields are private, so callers get at them only through the Groups built here.
     */
    override fun retrieveData(): Groups = Groups(
            displayName,
            extensionNumber,
            isPickup,
            members
    )
}
