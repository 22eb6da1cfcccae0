/*
 * Whether the call's audio route was picked automatically, or manually for Bluetooth, or manually
 * for earpiece or speaker.
 */
package com.nordemex.elnezo.ui.main.call.callview.bluetoothheadsetselection

enum class BluetoothHeadsetSelectedState {
    Auto,
    ManualBluetooth,
    ManualEarpieceSpeaker
}
