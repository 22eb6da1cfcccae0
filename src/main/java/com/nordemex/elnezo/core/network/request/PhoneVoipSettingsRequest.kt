/*
 * Sends gsmOnly and dnd as integers; Gson writes gsmOnly under the gsm_only JSON key.
 */
package com.nordemex.elnezo.core.network.request

import com.google.gson.annotations.SerializedName

data class PhoneVoipSettingsRequest(
    @SerializedName("gsm_only") val gsmOnly: Int,
    val dnd: Int,
) : BaseApiRequest<PhoneVoipSettingsRequest>()
