package app.sip

import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Commands identify themselves by getName.
 */
internal interface Command {
    fun getName(): String
}

/**
 * Starts the service the intent names, which does what its action says. From the background the
 * system may refuse (IllegalStateException): callers that can be there catch it.
 */
internal fun Command.startService(context: Context, intent: Intent) {
    Log.d(getName(), "start ${intent.component?.shortClassName}: ${intent.action}")
    context.startService(intent)
}
