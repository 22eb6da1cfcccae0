/*
 * Handles an uncaught exception from any thread by logging it, asking the context to open
 * ErrorActivity in a fresh task, and then ending the process.
 */
package com.nordemex.elnezo.provider

import android.content.Context
import android.content.Intent
import android.os.Process
import android.util.Log
import com.nordemex.elnezo.ui.error.ErrorActivity
import kotlin.system.exitProcess

internal class UncaughtHandler(private val context: Context?) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        Log.e("CrashHandlerContentProvider", "Exception: $e")
        e.printStackTrace()

        val intent = Intent(context, ErrorActivity::class.java)
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // drops whatever activities remained in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context?.startActivity(intent)

        // die now - kill app completely
        Process.killProcess(Process.myPid())
        // This runs only if killProcess has not already ended the process, and it exits with
        // status 2.
        exitProcess(2)
    }
}
