/*
 * Turns Android connectivity callbacks into online and offline signals on a NetworkBroadcaster.
 * onAvailable signals online only for a network handle unlike the last one seen; onLost signals
 * offline, then after five seconds on the main looper rechecks availability and signals again.
 */
package app.callforwarding

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import app.phonebook.AppUtils
import app.network.NetworkBroadcaster

class NetworkChangeCallback(val appContext: Context) : ConnectivityManager.NetworkCallback() {
    companion object

    val connectionHandler = NetworkBroadcaster(appContext)

    /**
     * Null until the first onAvailable; onLost leaves it set, so regaining that same network makes
     * onAvailable send no online signal.
     */
    var lastNetworkId: Long? = null

    override fun onAvailable(network: Network) {
        val newNetworkId = network.networkHandle
        if (lastNetworkId == null || lastNetworkId != newNetworkId) {
            connectionHandler.onOnline()
        }

        if (lastNetworkId != null) {
        }
        lastNetworkId = newNetworkId
    }

    override fun onLost(network: Network) {
        connectionHandler.onOffline()
        // Re-check connectivity after a delay, since another network may have taken over
        Handler(Looper.getMainLooper()).postDelayed({
            if (!AppUtils.isNetworkAvailable(appContext)) {
                connectionHandler.onOffline()
            } else {
                connectionHandler.onOnline()
            }
        }, 5_000)
    }

    override fun onUnavailable() = connectionHandler.onOffline()

    override fun onLosing(network: Network, maxMsToLive: Int) = Unit

}
