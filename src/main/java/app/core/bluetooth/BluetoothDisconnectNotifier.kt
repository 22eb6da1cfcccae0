/*
 * Sends a broadcast with action "bluetoothDeviceDisconnected" when run; receivers must register
 * for that exact string.
 */
package app.core.bluetooth

import android.content.Context
import android.content.Intent

class BluetoothDisconnectNotifier (private val context: Context) : Runnable {
    override fun run() {
        val broadcastIntent = Intent().apply {
            action = "bluetoothDeviceDisconnected"
        }
        context.sendBroadcast(broadcastIntent)
    }
}
