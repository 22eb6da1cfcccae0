/*
 * Reads the fragment's searchRequest again on every call, so callers always get the LiveData the
 * fragment holds at that moment and never one kept from an earlier call.
 */
package com.nordemex.elnezo.ui.main.home.conferences.subscription.shared

import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceAvailableData
import androidx.lifecycle.MutableLiveData

/**
 * Returns the fragment's current searchRequest; calling it before a search has started throws,
 * because the property is lateinit.
 */
class SubscriptionSearchRequestProvider(private val receiver: SubscriptionSearchViewPagerFragment) :
	Function0<MutableLiveData<Resource<List<AudioConferenceAvailableData>>>> {
	override fun invoke(): MutableLiveData<Resource<List<AudioConferenceAvailableData>>> {
		return receiver.searchRequest
	}

	
}
