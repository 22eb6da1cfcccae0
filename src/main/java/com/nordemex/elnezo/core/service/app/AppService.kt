/*
 * Runs a serialized command delivered in a start intent, then asks the system not to restart the
 * service.
 */
package com.nordemex.elnezo.core.service.app

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.nordemex.elnezo.core.service.app.commands.AppCommand

/**
 * Carries out the AppCommand that SoundCommandEmitter puts in the "commandAction" extra.
 */
class AppService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        (intent?.getSerializableExtra("commandAction") as? AppCommand)?.dispose()
        return START_NOT_STICKY
    }
}
