/*
 * Holds one extension; id, trunk, phone numbers, country code and trunkscount may be null, the
 * other fields may not.
 */
package com.nordemex.elnezo.core.datamodel.userinfo.settings

data class UserExtension(
    val id: Int?,
    val extensionId: String,
    val inboundTrunkNumber: String?,
    val inboundPhoneNumbers: List<String>?,
    val extensionNumber: String,
    val name: String,
    val voicemailHash: String,
    val customerId: Int,
    val countryCode: String?,
    val trunkscount: Int?
)
