/*
 * Clears the locally stored call forwarding profiles and the saved last-update date, then reports
 * success or failure to the observer's LiveData on the main thread.
 */
package com.nordemex.elnezo.ui.main

import android.util.Log
import app.callforwarding.DataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobile.app.sunrise.cloudpbx.R

/**
 * Coroutine that handles the activation of a call forwarding profile
 */
class ActivateProfileTask(
    private val activator: DataHelper.ActivateProfileObserver<*>
) {
    suspend fun run() {
        try {
            val dataHelper = activator.dataHelper
            val sharedPref = activator.preferences
            // Removing every cached profile along with the date below leaves no stored profile
            // data.
            dataHelper.dataRepository.database.deleteAllCallForwardingProfiles()

            val editor = sharedPref.edit()
            editor?.remove(dataHelper.activity.getString(R.string.sharedpreference_call_forwarding_profiles_last_update_date))?.apply()
            // LiveData.setValue must run on the main thread, hence the switch of dispatcher.
            withContext(Dispatchers.Main) {
                activator.liveData.setValue(true)
            }
        } catch (e: Throwable) {
            // Any Throwable, including one from the database or preferences, ends here and is
            // reported as false.
            Log.e("DataHelper", "Exception activating callforwarding profile: $e")
            withContext(Dispatchers.Main) {
                activator.liveData.setValue(false)
            }
        }
    }
}
