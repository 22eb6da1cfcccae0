package app.videoroom

import android.content.Context
import android.content.Intent
import app.sip.Command
import app.sip.startService
import com.nordemex.sipservice.internal.videoroom.websocket.WebSocketService

internal class WebSocketCommand : Command {

    val context: Context

    constructor(context: Context) {
        this.context = context
    }

    fun startWebSocket() {
        // The initWebSocket action tells WebSocketService to set up the connection.
        val intent = Intent(context, WebSocketService::class.java).apply {
            action = "initWebSocket"
        }
        dispatch(context, intent)
    }

    /**
     * The context passed in is used, not necessarily the stored one.
     */
    fun dispatch(context: Context, intent: Intent) {
        startService(context, intent)
    }

    override fun getName(): String {
        return "WebSocketCommand"
    }

    companion object {
    }
}
