package app.sip.call

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.nordemex.sipservice.internal.pjsip.SipService
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Asks SipService to handle an IP change when a network with a different handle becomes available.
 */
class IpChangeNetworkCallback(private val context: Context) : ConnectivityManager.NetworkCallback() {
    private var lastNetworkHandle: Long? = null
    private var handler: Handler? = null

    companion object {}

    override fun onAvailable(network: Network) {
        val newHandle = network.networkHandle
        // The first network seen only records its handle, so no change is signalled at startup.
        if (lastNetworkHandle != null && lastNetworkHandle != newHandle) {
            // inform SIP service
            // use a timeout in order to get a valid network for the selected route

            // if one is pending, cancel it
            if (handler != null) {
                // Cancels a pending request so quick successive network switches produce a single
                // request.
                handler!!.removeCallbacksAndMessages(null)
                handler = null
            }

            // after a given delay the SIP service is asked to handle the IP change
            handler = Handler(Looper.getMainLooper())
            // The 1500 ms delay gives the new route time to become usable before SipService acts
            // on it.
            handler?.postDelayed({
                try {
                    val i = Intent(context, SipService::class.java)
                    i.action = "changeIp"
                    context.startService(i)
                } catch (e: IllegalStateException) {
                    FirebaseCrashlytics.getInstance().recordException(Exception("Caught expected exception", e))
                    Log.e("IpChangeNetworkCallback", "IllegalStateException: " + e.message)
                }
            }, 1500)
        }
        lastNetworkHandle = newHandle
    }
}
