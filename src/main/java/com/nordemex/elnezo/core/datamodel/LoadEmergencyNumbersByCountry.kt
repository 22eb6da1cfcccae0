/*
 * Queries the emergency-number DAO for one country code and posts either the resulting list or the
 * caught error to the given LiveData.
 */
package com.nordemex.elnezo.core.datamodel

import com.nordemex.elnezo.core.datamodel.emergency.EmergencyNumber

import app.di.network.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

internal suspend fun DatabaseRepository.loadEmergencyNumbersByCountry(
    countryCode: String,
    result: MutableLiveData<Resource<List<EmergencyNumber>>>
) {
    try {
        val emergencyNumbersFromCountry = database.emergencyNumberDao().getEmergencyNumbersFromCountry(countryCode)
        // LiveData.setValue may only be called on the main thread, hence the switch.
        withContext(Dispatchers.Main) { result.setValue(Resource.success(emergencyNumbersFromCountry)) }
    } catch (e: Throwable) {
        // A null exception message becomes the string "null", and the data stays null.
        withContext(Dispatchers.Main) { result.setValue(Resource.error(e.message.toString(), null)) }
    }
}
