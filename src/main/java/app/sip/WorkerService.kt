/*
 * Base service that runs posted jobs one at a time on its own high-priority thread while holding a
 * partial wake lock. onCreate sets up the lock, thread and handler, so post may only be called
 * after the service is created. onDestroy stops the thread and releases the lock.
 */
package app.sip

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.PowerManager
import android.os.Process

open class WorkerService : Service() {

    lateinit var workerThread: HandlerThread
    lateinit var handler: Handler
    lateinit var wakeLock: PowerManager.WakeLock

    fun post(job: Runnable) {
        handler.post(job)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, javaClass.simpleName)
        // The timeout releases the lock by itself after ten minutes, even if onDestroy never runs.
        wakeLock.acquire(10*60*1000L /*10 minutes*/)
        workerThread = HandlerThread(javaClass.simpleName, Process.THREAD_PRIORITY_FOREGROUND)
        workerThread.priority = Thread.MAX_PRIORITY
        workerThread.start()
        handler = Handler(workerThread.looper)
    }

    override fun onDestroy() {
        super.onDestroy()
        // quitSafely lets jobs already due finish but drops ones scheduled for later. The release
        // is guarded because it can throw once the timeout has already released the lock.
        workerThread.quitSafely()
        try {
            wakeLock.release()
        } catch (ignored: Exception) {
        }
    }
}
