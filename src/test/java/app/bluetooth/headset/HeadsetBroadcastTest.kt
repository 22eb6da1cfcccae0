package app.bluetooth.headset

import app.core.bluetooth.BluetoothDisconnectNotifier
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.shared.AudioManagerHelper
import com.nordemex.elnezo.ui.main.call.callview.bluetoothheadsetselection.BluetoothHeadsetSelection
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The call screens' headset selection hears the app's own headset broadcasts while it lives: a disconnect falls back
 * to the earpiece entry ("Auto", index 0); after release() it hears nothing.
 */
@RunWith(RobolectricTestRunner::class)
class HeadsetBroadcastTest {
    private val harness = AppHarness()

    @After fun stop() = harness.shutdown()

    @Test
    fun aHeadsetDisconnectReachesTheSelectionUntilReleased() {
        val app = harness.app as ElnezoApplication
        val selection = BluetoothHeadsetSelection(app, AudioManagerHelper(app, app.nfonConnectionManager))

        BluetoothDisconnectNotifier(app).run()
        harness.idle(300)
        val state = selection.state.value!!
        assertEquals(app.getString(R.string.incall_options_speaker), state.deviceName)
        assertEquals(0, state.selectedIndex)

        selection.release()
        selection.state.value = null
        BluetoothDisconnectNotifier(app).run()
        harness.idle(300)
        assertNull(selection.state.value)
    }
}
