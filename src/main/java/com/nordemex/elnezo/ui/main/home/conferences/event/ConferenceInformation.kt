/*
 * Pairs a conference name with its pin as a Serializable value.
 */
package com.nordemex.elnezo.ui.main.home.conferences.event

import java.io.Serializable

class ConferenceInformation(
	val name: String,
	val pin: String
) : Serializable {}
