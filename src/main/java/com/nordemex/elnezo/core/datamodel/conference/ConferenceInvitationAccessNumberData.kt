/*
 * Pairs a country with an access number, both kept as strings.
 */
package com.nordemex.elnezo.core.datamodel.conference

data class ConferenceInvitationAccessNumberData(
    val country: String,
    val number: String
)
