/*
 * Sends AppCommands to AppService by starting it with the command under the "commandAction" extra.
 * AppCommandReceiver reads the same key.
 */
package app.core.receiver

import android.content.Context
import android.content.Intent
import android.util.Log
import com.nordemex.elnezo.core.service.app.AppService
import com.nordemex.elnezo.core.service.app.commands.AppCommand
import com.nordemex.elnezo.core.service.app.commands.sound.StopRingingCommand
import com.google.firebase.crashlytics.FirebaseCrashlytics

class SoundCommandEmitter(val context: Context){

    private val serviceClass = AppService::class.java

    fun emitStopRinging() {
        emit(StopRingingCommand())
    }


    fun emit(command: AppCommand) {
        try {
            val intent = Intent(context, serviceClass)
            intent.putExtra("commandAction", command)
            context.startService(intent)
        } catch (e: IllegalStateException) {
            Log.e("SoundCommandEmitter", e.toString())
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

}
