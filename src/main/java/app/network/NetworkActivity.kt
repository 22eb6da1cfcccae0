package app.network

import androidx.appcompat.app.AppCompatActivity
import app.phonebook.AppUtils

/**
 * An activity that knows whether the device is online; its fragments read isOnline.
 */
abstract class NetworkActivity : AppCompatActivity() {

    var isOnline: Boolean = true
        private set

    private val networkReceiver = NetworkReceiver { online -> isOnline = online }

    override fun onResume() {
        super.onResume()
        isOnline = AppUtils.isNetworkAvailable(this)
        networkReceiver.register(this)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(networkReceiver)
    }
}
