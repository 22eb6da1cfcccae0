/*
 * Turns Bluetooth ACL and headset broadcasts into delayed work on the main thread. Disconnect
 * requests and disconnections post a BluetoothDisconnectNotifier after 200 ms. ACL connections and
 * headset connection or audio state changes go through notifyConnected, which posts a
 * ConnectedNotifier after 500 ms. Each event gets its own Handler and runnable, and no state is
 * kept between events, so repeated broadcasts give repeated notifications.
 */
package com.nordemex.elnezo.core.service.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.core.bluetooth.BluetoothDisconnectNotifier

class BluetoothReceiver : BroadcastReceiver() {

    companion object {
    }

    /**
     * A null intent, or an action not listed, matches no branch. A null context drops the event:
     * the disconnect branches check it here, and notifyConnected checks it for the rest.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED -> {
                if (context != null) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        BluetoothDisconnectNotifier(context), 200
                    )
                }
            }
            BluetoothDevice.ACTION_ACL_CONNECTED -> {
                notifyConnected(context)
            }
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                if (context != null) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        BluetoothDisconnectNotifier(context), 200
                    )
                }
            }
            "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED" -> {
                notifyConnected(context)
            }
            "android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED" -> {
                notifyConnected(context)
            }
        }
    }

    /**
     * Every call waits the same 500 ms, so three quick events such as ACL connected followed by
     * two headset changes produce three broadcasts, not one.
     */
    fun notifyConnected(context: Context?) {

        if (context != null) {
            Handler(Looper.getMainLooper()).postDelayed(
                ConnectedNotifier(
                    context
                ),
                500
            )
        }
    }

    /**
     * The intent carries only an action, with no extras and no target, so receivers match on the
     * action string alone.
     */
    class ConnectedNotifier(private val context: Context) : Runnable {
        override fun run() {
            val secureIntent = Intent()
            secureIntent.action = "bluetoothDeviceConnected"
            context.sendBroadcast(secureIntent)
        }
    }
}
