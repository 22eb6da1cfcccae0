/*
 * Connects a detail number row's click to the adapter's listener.
 */
package com.nordemex.elnezo.ui.main.home.conferences.detail

import android.view.View
import app.conference.detail.adapter.ConferenceDetailNumberAdapter

/**
 * Click handler that passes only the string half of the bound pair to the adapter's listener; the
 * Int half is ignored.
 */
class ConferenceDetailNumberClickListener(val holder: ConferenceDetailNumberAdapter, private val pair: Pair<Int, String>): Function1<View, Unit> {
	/**
	 * Because of type erasure, the cast checks only that clickListener is a Function1; the String
	 * parameter type is not verified here.
	 */
	override fun invoke(it: View) {
		(holder.clickListener as Function1<String, Unit>
				).invoke(pair.second)
	}
	
}
