package com.nordemex.elnezo.core.datamodel.voicemail

/**
 * Define the state of a voicemail item.
 */
enum class VoicemailState { ERROR, RETRY, PLAY }
