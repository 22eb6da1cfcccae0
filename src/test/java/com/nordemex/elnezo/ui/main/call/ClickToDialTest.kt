/*
 * Calls through the desk phone instead of the app. The test picks the second device in the Call
 * with settings and waits until the backend stores it as the preferred device and Session reports
 * DND. After that, a dialpad call does not go over SIP: the app starts C2DActivity, and the call
 * shows up in the backend's calls map. The test reads that map for the call's numbers and status,
 * and for its removal when the call is declined.
 */
package com.nordemex.elnezo.ui.main.call

import android.content.Intent
import android.widget.RadioButton
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dialpad.ui.DialpadFragment
import com.google.android.material.navigation.NavigationView
import com.nordemex.elnezo.AppHarness
import app.session.Session
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Calling with the desk phone (DND for the app): a call from the dialpad runs as click-to-dial on the PBX stand-in. */
@RunWith(RobolectricTestRunner::class)
class ClickToDialTest {
    private val harness = AppHarness()
    /**
     * A getter, so every read sees the backend's current map instead of one taken when the test
     * was built.
     */
    private val calls get() = harness.backend.data.calls

    @After fun stop() = harness.shutdown()

    /** Dials [number] on the main screen's dialpad and opens the click-to-dial screen the app starts. */
    private fun dial(main: FragmentActivity, number: String): C2DActivity {
        harness.tap(main.findViewById(R.id.fab_bottom_appbar))
        // The dialpad is found by the tag it is added under; the cast fails if the tap did not
        // show it.
        val dialpad = main.supportFragmentManager.findFragmentByTag(DialpadFragment::class.java.canonicalName) as DialpadFragment
        // Only the digits the dialled numbers use are mapped, and getValue throws for any other.
        val keys = mapOf('0' to R.id.dialpad_btn_0, '2' to R.id.dialpad_btn_2, '3' to R.id.dialpad_btn_3)
        // The second argument to tap spaces the key presses out.
        for (c in number) harness.tap(dialpad.requireView().findViewById(keys.getValue(c)), 100)
        harness.tap(dialpad.requireView().findViewById(R.id.dialpad_btn_call))
        val intent: Intent = harness.idleUntil {
            // Every poll drains the recorded activity starts and drops any that are not
            // C2DActivity.
            generateSequence { shadowOf(harness.app).nextStartedActivity }.firstOrNull { it.component?.className == C2DActivity::class.java.name }
        }
        return Robolectric.buildActivity(C2DActivity::class.java, intent).setup().get()
    }

    @Test
    fun dialpadCallRunsAsClickToDial() {
        val main = harness.signIn().get()
        // "Call with" the desk phone: the app no longer takes calls itself (DND)
        main.findViewById<NavigationView>(R.id.side_nav_view).menu.performIdentifierAction(R.id.nav_call_with, 0)
        // The list counts as ready once it holds all three devices.
        val devices = harness.idleUntil { main.findViewById<RecyclerView>(R.id.fragment_settings_call_with_rv)?.takeIf { it.childCount == 3 } }
        // the screen loads twice as it opens (on its modules and on its resume): where a late load shows the app as the
        // device again, the user picks the desk phone again; the screen takes DND on when the PBX answers the pick
        val deskPhone = { devices.getChildAt(1).findViewById<RadioButton>(R.id.call_with_rb) }
        // The wait ends only once both conditions hold: the backend's preferredDevice equals "12"
        // and Session.dndEnabled is true.
        harness.idleUntil {
            if (!deskPhone().isChecked) harness.tap(deskPhone())
            (harness.backend.data.root.get("preferredDevice").asString == "12" && Session.dndEnabled).takeIf { it }
        }
        main.onBackPressed()

        val c2d = dial(main, "202")
        val call = harness.idleUntil { calls.values.firstOrNull() }
        // numberA is the user's own extension 201, and numberB is the dialled number.
        assertEquals("201" to "202", call.get("numberA").asString to call.get("numberB").asString)
        // the screen follows the calls/events stream: it closes once the call is connected
        harness.idleUntil { c2d.isFinishing.takeIf { it } }
        // It is read only after the screen has closed, and by then the status must be connected.
        assertEquals("connected", call.get("status").asString)

        val declined = dial(main, "203")
        val second = harness.idleUntil { calls.values.firstOrNull { it.get("numberB").asString == "203" } }
        harness.tap(declined.findViewById(R.id.fragment_click_to_dial_btn_decline))
        // Declining must remove the call, by its uuid, from the backend's map; the screen then
        // finishes.
        harness.idleUntil { (second.get("uuid").asString !in calls).takeIf { it } }
        assertTrue(declined.isFinishing)
    }
}
