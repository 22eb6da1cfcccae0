/*
 * Member changes serialized by Gson, with rename sent as caller_id_name; Gson's default settings
 * omit null fields.
 */
package com.nordemex.elnezo.core.network.request

import com.google.gson.annotations.SerializedName

class ConferenceMemberRequest(
    val muted: Boolean?,
    @SerializedName("raise_hand") val raiseHand: Boolean?,
    @SerializedName("caller_id_name") val rename: String?
) : BaseApiRequest<ConferenceMemberRequest>()
