/*
 * Holds a preferred-device record whose properties match their JSON keys by name, including the
 * snake_case user_id.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.nordemex.elnezo.core.datamodel.userinfo.settings.PreferredDevice

data class PreferredDeviceResponse(
    val id: String?,
    val user_id: Int,
    val type: String,
    val name: String?,
    val number: String?,
    ): BaseApiResponse<PreferredDevice>() , DataRetriever<PreferredDevice> {

    /**
     * Arguments are passed by position, so their order must match PreferredDevice's constructor.
     */
    override fun retrieveData(): PreferredDevice = PreferredDevice(id, user_id, type, name, number)

}
