/*
 * Maps a call-forwarding profile response, including its already-typed Rule list, to a Profile
 * through retrieveData, passing every field through unchanged.
 */
package com.nordemex.elnezo.core.network.response

import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.datamodel.callforward.Rule

import app.di.network.DataRetriever

data class CallforwardingProfilesResponse(
    val id: String,
    val name: String,
    val color_index: Int?,
    val number: Int,
    val active: Boolean,
    val immutable: Boolean,
    val rules: MutableList<Rule>,
    val created_at: String,
    val updated_at: String?
) : BaseApiResponse<Profile>(), DataRetriever<Profile> {
    /**
     * Arguments are positional: created_at comes before color_index and updated_at comes last, an
     * order that differs from the declaration above.
     */
    override fun retrieveData() = Profile(
        this.id,
        this.name,
        this.number,
        this.active,
        this.immutable,
        this.rules,
        this.created_at,
        this.color_index,
        this.updated_at
    )
}
