/*
 * Receives the headset profile proxy from the Bluetooth adapter and stores it on the shared
 * BluetoothHeadsetSelection, which HeadsetBroadcastReceiver needs before it handles connect
 * broadcasts. If a headset is already connected when the proxy arrives, the connected devices are
 * passed on at once. Losing the headset service resets the selection to its disconnected state.
 */
package app.bluetooth.headset

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.util.Log
import com.nordemex.elnezo.ui.main.call.callview.bluetoothheadsetselection.BluetoothHeadsetSelection

class HeadsetServiceListener(private val selection: BluetoothHeadsetSelection) : BluetoothProfile.ServiceListener {

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
        try {
            // Null when the selection has no adapter, which then skips the connected branch below.
            val connectionState: Int? = selection.bluetoothAdapter?.getProfileConnectionState(profile)
            val state = "[bt] openBluetoothHeadsetProxyServiceListener getProfileProxy " +
                "onServiceConnected profile $profile, connection state: $connectionState"

            if (profile == BluetoothProfile.HEADSET) {
                selection.headset = proxy as BluetoothHeadset

                // headset is already connected when the proxy becomes available
                if (connectionState == BluetoothHeadset.STATE_CONNECTED) {
                    val devices = selection.connectedDevices
                    val deviceString = "[bt] openBluetoothHeadsetProxyServiceListener getProfileProxy devices $devices"

                    selection.handleBluetoothConnectedState(devices)
                }
            }
        } catch (e: Exception) {
            Log.e("BluetoothHeadsetSelection", e.toString())
        }

    }

    override fun onServiceDisconnected(profile: Int) {
        if (profile == BluetoothProfile.HEADSET) {
            selection.handleBluetoothDisconnectedState()
        }
    }

}
