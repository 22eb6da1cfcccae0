/*
 * Holds two phone call flags; Gson reads gsmOnly from the JSON key gsm_only.
 */
package com.nordemex.elnezo.core.datamodel.userinfo.settings

import com.google.gson.annotations.SerializedName

data class PhoneVoipSettings(
    @SerializedName("gsm_only")
    val gsmOnly: Boolean,
    val dnd: Boolean)
