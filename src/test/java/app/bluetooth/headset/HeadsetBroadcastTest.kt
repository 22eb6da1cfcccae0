/*
 * Robolectric test of a call with a Bluetooth headset. It fakes a connected headset through the
 * adapter's shadow, dials from the dialpad, runs the SIP service by hand from the intents the app
 * starts, and builds the call screen from the intent the app started. It then checks the audio
 * output picker, switches to speaker, and finally marks the headset disconnected and broadcasts
 * the link loss. pump and until form the loop that keeps services, looper and activity starts
 * moving.
 */
package app.bluetooth.headset

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.dialpad.ui.DialpadFragment
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.ui.main.call.CallActivity
import com.nordemex.elnezo.ui.main.call.callview.CallFragment
import com.nordemex.sipservice.internal.pjsip.SipService
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Endpoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A Bluetooth headset in a call: the call screen learns of the connected headset, its audio output picker offers
 * phone, speaker and the headset, and when the system reports the headset gone the screen falls back.
 */
@RunWith(RobolectricTestRunner::class)
class HeadsetBroadcastTest {
    private val harness = AppHarness()
    /**
     * Created on the first SIP intent and reused for the later ones, so every command reaches one
     * service instance.
     */
    private var sip: ServiceController<SipService>? = null
    /**
     * Every intent sent to the SIP service, in order; its size serves as the start id of each
     * command.
     */
    private val sipIntents = mutableListOf<Intent>()
    private val started = mutableListOf<Intent>()

    @After fun stop() {
        // The service is destroyed first, its worker thread is given up to 60 seconds to end, and
        // the static account map is cleared, so nothing carries into the next test.
        sip?.destroy()
        sip?.get()?.workerThread?.join(60000)
        SipService.activeSipAccounts.clear()
        harness.shutdown()
    }

    /** Runs the SIP service the app starts and collects the activities it starts. */
    private fun pump() {
        harness.idle(250)
        // The main looper is also advanced 250 ms, so delayed posts on it get to run.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        while (true) {
            // Started services are taken one at a time; only those aimed at SipService are
            // delivered, and the rest are dropped.
            val i = shadowOf(harness.app).nextStartedService ?: break
            if (i.component?.className == SipService::class.java.name) {
                sipIntents += i
                (sip ?: Robolectric.buildService(SipService::class.java).create().also { sip = it }).withIntent(i).startCommand(0, sipIntents.size)
            }
        }
        while (true) started += shadowOf(harness.app).nextStartedActivity ?: break
    }

    /**
     * Each wait round pumps first, so services and activity starts advance before step is tried
     * again.
     */
    private fun <T : Any> until(step: () -> T?): T = harness.idleUntil { pump(); step() }

    @Test
    fun aConnectedHeadsetIsOfferedInTheCallAndItsDisconnectFallsBackToTheSpeakerButton() {
        // the phone has a headset connected
        shadowOf(harness.app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter: BluetoothAdapter = (harness.app.getSystemService(BluetoothManager::class.java)).adapter
        val jabra = adapter.getRemoteDevice("00:11:22:33:44:55").also { shadowOf(it).setName("Jabra Evolve") }
        // The headset proxy reports the device as connected, and the profile connection state set
        // next makes the adapter agree.
        val headset = Shadow.newInstanceOf(BluetoothHeadset::class.java).also { shadowOf(it).addConnectedDevice(jabra) }
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset)
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED)

        // a call dialled on the dialpad, answered by the far end
        val main = harness.signIn().get()
        pump()
        harness.tap(main.findViewById(R.id.fab_bottom_appbar))
        val dialpad = main.supportFragmentManager.findFragmentByTag(DialpadFragment::class.java.canonicalName) as DialpadFragment
        for (key in listOf(R.id.dialpad_btn_2, R.id.dialpad_btn_0, R.id.dialpad_btn_2)) harness.tap(dialpad.requireView().findViewById(key), 100)
        harness.tap(dialpad.requireView().findViewById(R.id.dialpad_btn_call))
        // The call id appears in the SIP accounts once the service has placed the call.
        val callId = until { SipService.activeSipAccounts.values.flatMap { it.getActiveCallIds() }.firstOrNull() }
        val intent = until { started.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        // Robolectric records activity starts instead of launching them, so the call screen is
        // built from the recorded intent.
        val screen = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
        Endpoint.remoteAnswer(callId)
        pump()

        // the single-call screen opens with a tap on the call's row
        harness.tap(until { screen.findViewById<RecyclerView>(R.id.fragment_call_list_rv).getChildAt(0) })
        until { screen.supportFragmentManager.findFragmentById(R.id.activity_call_content) as? CallFragment }
        // The output label must show the headset's name before the picker opens, which shows the
        // screen learned of the connection.
        val output = until { screen.findViewById<TextView>(R.id.fragment_call_callmenu_device_selection_text)?.takeIf { it.text == "Jabra Evolve" } }
        harness.tap(screen.findViewById(R.id.fragment_call_callmenu_container_device_selection))
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        val options = (0 until picker.listView.adapter.count).map { picker.listView.adapter.getItem(it).toString() }
        assertEquals(listOf(screen.getString(R.string.incall_options_phone), screen.getString(R.string.incall_options_speaker), "Jabra Evolve"), options)
        // Index 2, the headset, is the current output.
        assertEquals(2, picker.listView.checkedItemPosition)
        // Position 1 is speaker; choosing it must send the service a speaker-mode command whose
        // extra is true.
        picker.listView.performItemClick(null, 1, 1L)
        until { sipIntents.lastOrNull { it.action == "callSetSpeakermode" }?.takeIf { it.getBooleanExtra("speakermode", false) } }

        // the headset goes: the system's link broadcast reaches the app's receiver and the screen falls back
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_DISCONNECTED)
        harness.app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED))
        until { output.takeIf { it.text == screen.getString(R.string.incall_options_speaker) } }
        val button = screen.findViewById<View>(R.id.fragment_call_callmenu_btn_device_selection)
        // The speaker fallback also shows on the button through its content description.
        assertEquals(screen.getString(R.string.content_description_call_fragment_volume_off), button.contentDescription)
    }
}
