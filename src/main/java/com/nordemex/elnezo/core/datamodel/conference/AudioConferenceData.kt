/*
 * Open, Serializable holder of a conference's name, extension, PINs and optional external phone
 * numbers.
 */
package com.nordemex.elnezo.core.datamodel.conference

import java.io.Serializable

open class AudioConferenceData(
	val displayName: String,
	val extensionNumber: String,
	val adminPIN: String?,
	val userPIN: String,
	val externalPhoneNumbers: List<String>?
) : Serializable
