/*
 * Starts a conference subscription from the dialog's button. The pin is read from the field at
 * click time and sent with the dialog's serviceNumber through its conference service. Result
 * updates go to a SubscribeStateObserver built from the dialog and the clicked button.
 */
package com.nordemex.elnezo.ui.main.home.conferences.subscription

import android.view.View
import app.conference.subscribe.SubscribeConferenceDialogFragment
import app.conference.subscribe.SubscribeStateObserver
import com.google.android.material.textfield.TextInputEditText
import mobile.app.sunrise.cloudpbx.R

/**
 * Subscribe button handler: reads the pin from the dialog's own view when clicked.
 */
class SubscribeButtonClickListener(
	private val fragment: SubscribeConferenceDialogFragment
): Function1<View, Unit> {
	override fun invoke(view: View) {
		// requireView throws IllegalStateException if the dialog has no view at the moment of the
		// click.
		val pinField = fragment.requireView().findViewById<TextInputEditText>(R.id.dialog_subscribe_conference_pin)
		// An empty pin sends no request and gives no feedback.
		val pinNumber = pinField.text.toString()
		if (pinNumber.isNotEmpty()) {
			// Inside apply, serviceNumber, conferenceService and viewLifecycleOwner all resolve
			// against the dialog.
			fragment.apply {
				// The result is observed with the dialog's view lifecycle owner, so updates stop when
				// that owner is destroyed.
				conferenceService.network.subscribeAudioConferenceAudioService(serviceNumber, pinNumber)
					.observe(viewLifecycleOwner, SubscribeStateObserver(this, view))
			}
		}
	}

}
