/*
 * Reports true only when a default adapter exists and its headset profile is connected; with no
 * adapter the comparison is against null and gives false.
 */
package app.core.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile

/**
 * Whether a Bluetooth headset is still connected to the device (HeadsetBroadcastReceiver keeps the
 * headset route while one is).
 */
object BluetoothConnectionUtil {
    fun isConnected(): Boolean =
        BluetoothAdapter.getDefaultAdapter()?.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
}
