/*
 * The !! throws NullPointerException if the dialog's conferenceUpdateListener is null when this is
 * invoked, and not when the provider is created.
 */
package com.nordemex.elnezo.ui.main.home.conferences.subscription

import app.conference.subscribe.SubscribeConferenceDialogFragment
import app.conference.subscribe.SubscribeConferenceListener

/**
 * Supplies the dialog's current update listener on demand, not a copy taken when this object is
 * built.
 */
class ConferenceUpdateListenerProvider(private val receiver: SubscribeConferenceDialogFragment) :
	Function0<SubscribeConferenceListener> {
	override fun invoke(): SubscribeConferenceListener =receiver.conferenceUpdateListener!!
}
