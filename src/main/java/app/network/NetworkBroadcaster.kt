/*
 * Sends the online and offline broadcasts that NetworkReceiver delivers to NetworkActivity and
 * NetworkFragment instances that are registered.
 */
package app.network

import android.content.Context
import android.content.Intent
import com.nordemex.elnezo.core.service.networkstatus.NetworkAction

/**
 * Tells the app's screens that the device went online or offline.
 */
class NetworkBroadcaster(private val context: Context) {

    fun onOnline() = send(NetworkAction.ONLINE)

    fun onOffline() = send(NetworkAction.OFFLINE)

    private fun send(action: NetworkAction) {
        // setPackage limits delivery to this app's own receivers.
        context.sendBroadcast(Intent(NetworkActionNames.toActionName(action)).setPackage(context.packageName))
    }
}
