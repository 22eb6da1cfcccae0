package com.nordemex.elnezo.core.datamodel.conference

/**
 * object with invitation data string and signature
 */
data class ConferenceInvitationSipTokenData(val data: String, val signature: String)
