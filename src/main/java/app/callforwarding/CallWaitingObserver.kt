/*
 * Turns fetched user settings into the auto-start flag on NotificationHandler. A successful
 * Resource enables it only when callWaitingIndication equals 1, and a null settings object
 * disables it. An IllegalStateException thrown inside that block is caught, wrapped in a new
 * Exception, reported to Crashlytics and logged, so the observer keeps running. An error status is
 * only logged.
 */
package app.callforwarding

import com.google.firebase.crashlytics.FirebaseCrashlytics

import androidx.lifecycle.Observer

import android.util.Log
import app.di.network.Resource
import app.sip.base.NotificationHandler
import com.nordemex.elnezo.core.datamodel.userinfo.settings.UserSettings
import com.nordemex.elnezo.core.network.Status

class CallWaitingObserver(
    private val dataHelper: DataHelper,
    private val callSettings: NotificationHandler
) : Observer<Any?>
{
    override fun onChanged(o1: Any?) {
        val userSettings = o1 as Resource<*>?
        when (userSettings?.status) {
            Status.SUCCESS -> {
                try {
                    val userSettingsObject = userSettings.data as UserSettings?
                    // only an indication of 1 activates call waiting
                    callSettings.setAutoStart(
                        dataHelper.activity,
                        userSettingsObject != null && userSettingsObject.callWaitingIndication == 1
                    )
                } catch (e: IllegalStateException) {
                    // The caught exception stays attached as the cause, so its stack trace
                    // survives in the Crashlytics report.
                    val errMsg = "Expected IllegalStateException: " + e.message
                    FirebaseCrashlytics.getInstance().recordException(Exception(errMsg, e))
                    Log.e("DataHelper", errMsg)
                }
            }
            Status.ERROR -> Log.e("DataHelper", "error while retrieving user settings")
            else -> {}
        }
    }
}
