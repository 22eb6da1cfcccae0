/*
 * Holds the headset picker's state: the device list, the selection mode (Auto by default), and the
 * chosen device's name and index. The index starts at -1 until setManualSelection stores all three
 * together.
 */
package app.bluetooth.headset

import com.nordemex.elnezo.ui.main.call.callview.bluetoothheadsetselection.BluetoothHeadsetSelectedState

class BluetoothHeadsetSelectionState() {

    var devices: ArrayList<String> = ArrayList()
    var selectedState: BluetoothHeadsetSelectedState = BluetoothHeadsetSelectedState.Auto
    var deviceName: String = ""
    var selectedIndex: Int = -1

    fun setManualSelection(deviceManualSelected: BluetoothHeadsetSelectedState, deviceName: String, deviceSelectedPos: Int) {
        selectedState = deviceManualSelected
        this.deviceName = deviceName
        selectedIndex = deviceSelectedPos
    }
}
