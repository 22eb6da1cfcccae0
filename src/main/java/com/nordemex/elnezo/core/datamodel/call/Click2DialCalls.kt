/*
 * Serves as the open base for click-to-dial call results read by Gson; CallEvent extends it with
 * an action and a status.
 */
package com.nordemex.elnezo.core.datamodel.call

import com.google.gson.annotations.SerializedName

open class Click2DialCalls(
    val uri: String,
    @SerializedName("call_originate_uuid")
    val callOriginateUuid: String,
    @SerializedName("uniqueid")
    val uniqueId: String,
    val dialedNumberb: String,
    val dialedNumberA: String,
    val response: String
)
