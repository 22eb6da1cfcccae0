/*
 * Logging helpers: logNoOp discards its input, while warn writes through Log.w only when
 * logEnabled is true.
 */
package app.notify

import android.util.Log

class Logger {

    companion object LoggerCompanion {
        fun logNoOp(tag: String, msg: String, logEnabled: Boolean = true) {

        }

        fun warn(tag: String, msg: String, logEnabled: Boolean) {
            if (logEnabled) {
                Log.w(tag, msg)
            }
        }

    }
}
