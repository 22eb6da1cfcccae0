/*
 * Maps two network-status broadcasts to a Boolean callback: register listens for the action names
 * of NetworkAction.ONLINE and OFFLINE, and onReceive calls onChange with true or false for them.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.nordemex.elnezo.core.service.networkstatus.NetworkAction

/**
 * Hands the online and offline broadcasts of NetworkBroadcaster to a screen while it is registered.
 */
internal class NetworkReceiver(private val onChange: (online: Boolean) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action falls through without effect.
        when (intent.action) {
            NetworkActionNames.toActionName(NetworkAction.ONLINE) -> onChange(true)
            NetworkActionNames.toActionName(NetworkAction.OFFLINE) -> onChange(false)
        }
    }

    fun register(context: Context) {
        val filter = IntentFilter().apply {
            addAction(NetworkActionNames.toActionName(NetworkAction.ONLINE))
            addAction(NetworkActionNames.toActionName(NetworkAction.OFFLINE))
        }
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // cannot reach it; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(this, filter)
        }
    }
}
