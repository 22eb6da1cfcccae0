/*
 * Runnable that, if the fragment has a Bluetooth headset selection, requests the headset profile
 * proxy from that selection's adapter, using a HeadsetServiceListener bound to the selection.
 * Without an adapter it logs a warning and requests nothing.
 */
package app.call.ui.list

import android.bluetooth.BluetoothProfile
import android.util.Log
import app.bluetooth.headset.HeadsetServiceListener
import com.nordemex.elnezo.ui.main.call.callview.CallListFragment

class BluetoothProfileRequestTask(private val fragment: CallListFragment) : Runnable {
    override fun run() {
        // Inside run, bluetoothAdapter and context resolve against the selection, and this is the
        // selection itself.
        fragment.bluetoothHeadsetSelection?.run {
            if (bluetoothAdapter == null) {
                Log.w("BluetoothHeadsetSelection", "Device does not support bluetooth")
            }

            bluetoothAdapter?.getProfileProxy(context, HeadsetServiceListener(this), BluetoothProfile.HEADSET)
        }
    }
}
