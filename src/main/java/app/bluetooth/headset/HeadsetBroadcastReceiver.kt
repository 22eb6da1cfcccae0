/*
 * Passes two app-defined broadcast actions on to the shared BluetoothHeadsetSelection. Any other
 * action, or a null intent, does nothing.
 */
package app.bluetooth.headset

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.bluetooth.BluetoothConnectionUtil
import com.nordemex.elnezo.ui.main.call.callview.bluetoothheadsetselection.BluetoothHeadsetSelection

class HeadsetBroadcastReceiver(private val selection: BluetoothHeadsetSelection): BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "bluetoothDeviceConnected" -> {
                val devices = selection.connectedDevices
                val deviceString = "bluetoothBroadcastReceiver devices $devices"

                if (devices != null) {
                    // Connected handling needs a non-empty device list and a headset proxy that
                    // HeadsetServiceListener has already stored; until then the broadcast is
                    // dropped.
                    if (devices.isNotEmpty() && selection.headset != null) {
                        selection.handleBluetoothConnectedState(devices)
                    }
                }
            }

            "bluetoothDeviceDisconnected" -> {
                // A disconnect broadcast resets the selection only once BluetoothConnectionUtil no
                // longer reports a connection.
                if (!BluetoothConnectionUtil.isConnected()) {
                    selection.handleBluetoothDisconnectedState()
                }
            }
        }

    }
}
