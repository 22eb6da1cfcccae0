/*
 * Tracks the in-call audio route among earpiece, speaker and Bluetooth headsets, and publishes it
 * as a LiveData of BluetoothHeadsetSelectionState. At construction, a HeadsetBroadcastReceiver
 * built around this instance is registered for two app-defined actions. The handle methods rewrite
 * the device list, switch the mode through AudioManagerHelper and post the mutated state on the
 * main thread. release() must be called to unregister the receiver.
 */
package com.nordemex.elnezo.ui.main.call.callview.bluetoothheadsetselection

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.bluetooth.headset.BluetoothHeadsetSelectionState
import app.bluetooth.headset.HeadsetBroadcastReceiver
import com.nordemex.elnezo.shared.AudioManagerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mobile.app.sunrise.cloudpbx.R

class BluetoothHeadsetSelection(var context: Context, private val audioManagerHelper: AudioManagerHelper) {
    var bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    var state: MutableLiveData<BluetoothHeadsetSelectionState> = MutableLiveData()
    /**
     * Stays null until assigned from outside; while null, connectedDevices is empty.
     */
    var headset: BluetoothHeadset? = null
    private var receiver: BroadcastReceiver? = null

    /**
     * Asks the headset proxy for devices in either listed state, or gives an empty list when there
     * is no proxy.
     */
    val connectedDevices: List<BluetoothDevice>
        get() = headset?.getDevicesMatchingConnectionStates(intArrayOf(BluetoothAdapter.STATE_CONNECTED, BluetoothAdapter.STATE_ON)) ?: emptyList()

    companion object {
        private const val TAG = "[bt]"
    }

    init {
        // The app's own headset broadcasts (BluetoothReceiver, BluetoothDisconnectNotifier) reach
        // this selection through its receiver until release().
        val filter = IntentFilter().apply {
            addAction("bluetoothDeviceConnected")
            addAction("bluetoothDeviceDisconnected")
        }
        receiver = HeadsetBroadcastReceiver(this).also {
            // From Android 13, registering as not exported keeps broadcasts from other apps out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(it, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(it, filter)
            }
        }
    }

    /** Stops listening to the headset broadcasts; called when the call screen's view goes. */
    fun release() {
        receiver?.let { context.unregisterReceiver(it) }
        // Clearing the field makes a second release() a no-op instead of a second unregister.
        receiver = null
    }

    /**
     * A fresh state is not stored here; it only reaches the LiveData when a caller posts it.
     */
    fun getOrCreateState() = if (state.value != null) {
        state.value!!
    } else {
        BluetoothHeadsetSelectionState()
    }

    /**
     * Option positions match selectedIndex values: 0 is phone, 1 is speaker, and headset names
     * start at 2.
     */
    fun getSelectionOptions(): List<String> {
        val options = mutableListOf(
            context.getString(R.string.incall_options_phone),
            context.getString(R.string.incall_options_speaker)
        )

        state.value?.let { state -> options.addAll(state.devices) }

        return options
    }

    fun handleBluetoothConnectedState(devices: List<BluetoothDevice>) {
        var state = getOrCreateState()
        Log.d(TAG, "setBluetoothConnectedState old devices ${state.devices}")

        // The device list is replaced, not merged, so stale names vanish; names come from
        // BluetoothDevice.name.
        state.devices.clear()
        for (device in devices) {
            state.devices.add(device.name)
        }

        Log.d(TAG, "setBluetoothConnectedState new devices ${state.devices}")

        when (state.selectedState) {
            // A manual earpiece or speaker choice survives a headset connecting and is reapplied
            // by index.
            BluetoothHeadsetSelectedState.ManualEarpieceSpeaker -> {
                state = applyEarpieceSpeakerState(state)
            }
            else -> {
                if (state.devices.isNotEmpty()) {
                    (context.getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager).isBluetoothScoOn
                    audioManagerHelper.applyAudioMode(AudioManagerHelper.AudioMode.Bluetooth)
                    // Selects the first device at option index 2; for example, with devices [A,
                    // B], A is chosen and the options are phone, speaker, A, B.
                    state.setManualSelection(BluetoothHeadsetSelectedState.Auto, state.devices.first(), 2)
                }
            }
        }

        // The state is mutated in place above, and only then published; the LiveData value setter
        // must run on the main thread, hence the switch to Main.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                this@BluetoothHeadsetSelection.state.value = state
            }
        }
    }

    fun handleBluetoothDisconnectedState() {
        val state = getOrCreateState()

        if (state.devices.isNotEmpty()) {
            state.devices.clear()
        }

        // Any Bluetooth-based selection falls back to earpiece at index 0 and resets to Auto.
        if (state.selectedState == BluetoothHeadsetSelectedState.Auto || state.selectedState == BluetoothHeadsetSelectedState.ManualBluetooth) {
            audioManagerHelper.applyAudioMode(AudioManagerHelper.AudioMode.Earpiece)
            state.setManualSelection(BluetoothHeadsetSelectedState.Auto, context.getString(R.string.incall_options_speaker), 0)
        } else {
            applyEarpieceSpeakerState(state)
        }

        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                this@BluetoothHeadsetSelection.state.value = state
            }
        }
    }

    fun applyEarpieceSpeakerState(bluetoothHeadsetSelectionState: BluetoothHeadsetSelectionState): BluetoothHeadsetSelectionState {
        // Index -1 or 0 routes to earpiece at 0, and 1 routes to speaker at 1; any other index,
        // such as a headset at 2, leaves both audio and state untouched.
        when (bluetoothHeadsetSelectionState.selectedIndex) {
            -1 -> {
                audioManagerHelper.applyAudioMode(AudioManagerHelper.AudioMode.Earpiece)
                bluetoothHeadsetSelectionState.setManualSelection(BluetoothHeadsetSelectedState.ManualEarpieceSpeaker, context.getString(R.string.incall_options_speaker), 0)
            }
            0 -> {
                audioManagerHelper.applyAudioMode(AudioManagerHelper.AudioMode.Earpiece)
                bluetoothHeadsetSelectionState.setManualSelection(BluetoothHeadsetSelectedState.ManualEarpieceSpeaker, context.getString(R.string.incall_options_phone), 0)
            }
            1 -> {
                audioManagerHelper.applyAudioMode(AudioManagerHelper.AudioMode.Speaker)
                bluetoothHeadsetSelectionState.setManualSelection(BluetoothHeadsetSelectedState.ManualEarpieceSpeaker, context.getString(R.string.incall_options_speaker), 1)
            }
        }

        // Returns the same object it was given, now mutated.
        return bluetoothHeadsetSelectionState
    }

    fun setState(state: BluetoothHeadsetSelectionState?) {
        // A null argument is ignored, so the last published state is kept.
        if (state != null) {
            this.state.value = state
        }
    }
}
