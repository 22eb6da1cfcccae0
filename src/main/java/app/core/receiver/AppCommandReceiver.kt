/*
 * Runs app commands sent by broadcast: the "commandAction" extra is cast to AppCommand and its
 * dispose() is called. Any exception, such as a missing or wrong-typed extra, is logged and
 * reported to Crashlytics.
 */
package app.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.nordemex.elnezo.core.service.app.commands.AppCommand
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AppCommandReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, command: Intent?) {
        try {
            (command?.getSerializableExtra("commandAction") as AppCommand).dispose()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("appReceiver", "Error on receive $e")
        }
    }
}
