/*
 * Pairs a device type string with a numeric id and extends no base class.
 */
package com.nordemex.elnezo.core.network.request

data class PreferredDeviceRequest(
    val type: String,
    val id: Int
)
