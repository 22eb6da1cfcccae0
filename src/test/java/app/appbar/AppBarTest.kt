/*
 * Robolectric test that drives the main screen's app bar against the harness's stub backend. It
 * seeds the server's voice settings, signs in and toggles do-not-disturb through the toolbar menu,
 * watching the backend's stored JSON change. It then starts a fresh main activity with the network
 * reported down and checks that the DND and call-forward items are disabled.
 */
package app.appbar

import android.net.ConnectivityManager
import androidx.appcompat.widget.Toolbar
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.ui.main.MainActivity
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.i
import stubs.backend.obj

/** The main screen's app bar: the server's DND and GSM-only settings, the DND toggle and the call-forward icon, disabled offline. */
@RunWith(RobolectricTestRunner::class)
class AppBarTest {
    /**
     * Each test gets its own harness, and the After method shuts it down.
     */
    private val harness = AppHarness()

    @After fun stop() = harness.shutdown()

    @Test
    fun dndToggleSendsTheGsmOnlySettingOn() {
        // GSM-only is set on the server and this device has a SIM: the app adopts it, and sends it on with each DND change.
        harness.backend.data.root.add("voip", obj("gsm_only" to 1, "dnd" to 0))
        val main = harness.signIn().get()
        // This is a lambda rather than a value, so each call reads the object the backend holds at
        // that moment.
        val voip = { harness.backend.data.root.getAsJsonObject("voip") }

        val menu = main.findViewById<Toolbar>(R.id.toolbar).menu
        menu.performIdentifierAction(R.id.action_activate_dnd, 0)
        // idleUntil keeps the app running until the block returns non-null, so takeIf turns "dnd
        // is 1" into a null-or-value check.
        harness.idleUntil { voip().i("dnd").takeIf { it == 1 } }
        assertEquals(1, voip().i("gsm_only"))
        menu.performIdentifierAction(R.id.action_activate_dnd, 0)
        harness.idleUntil { voip().i("dnd").takeIf { it == 0 } }

        // offline, the main screen keeps its DND and call-forward items but disables them
        shadowOf(harness.app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        // The activity is built fresh after the network goes down, so its menu is set up under the
        // offline state.
        val offline = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<Toolbar>(R.id.toolbar).menu
        harness.idle()
        assertEquals(listOf(false, false), listOf(R.id.action_activate_dnd, R.id.action_callforward).map { offline.findItem(it).isEnabled })
    }
}
