/*
 * Turns the integer flags of the phone settings reply into booleans for PhoneVoipSettings.
 */
package com.nordemex.elnezo.core.network.response

import com.google.gson.annotations.SerializedName
import com.nordemex.elnezo.core.datamodel.userinfo.settings.PhoneVoipSettings
import app.di.network.DataRetriever

data class PhoneVoipSettingsResponse(
        @SerializedName("gsm_only") val gsmOnly: Int,
        val dnd: Int
) : BaseApiResponse<PhoneVoipSettings>(), DataRetriever<PhoneVoipSettings> {

    /**
     * Only exactly 1 means enabled; 0, 2 and -1 all become false.
     */
    override fun retrieveData(): PhoneVoipSettings = PhoneVoipSettings(
            gsmOnly == 1,
            dnd == 1
    )
}
