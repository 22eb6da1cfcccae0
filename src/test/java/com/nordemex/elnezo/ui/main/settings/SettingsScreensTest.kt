/*
 * Robolectric tests that sign in through AppHarness, open settings screens from the side
 * navigation and change them by tapping views. Each change is checked where it lands: in the
 * backend data (call-through registrations, the "voip" object's gsm_only) or in the activity's
 * shared preferences. await waits for a view to be shown, open fires a menu item and idles, and
 * dialog returns the view of the newest dialog fragment.
 */
package com.nordemex.elnezo.ui.main.settings

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.core.service.app.commands.sound.StopTestRingtoneCommand
import app.session.Session
import com.nordemex.elnezo.ui.main.MainActivity
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings screens of the side navigation: GSM and call-through, personal, language, support. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val harness = AppHarness()
    /**
     * A getter, so each use reads the current backend's data.
     */
    private val data get() = harness.backend.data

    @After fun stop() = harness.shutdown()

    /**
     * Waits until the view exists and isShown, which also needs every ancestor visible; the
     * timeout message names the view by its resource entry name.
     */
    private fun <T : View> Activity.await(id: Int): T {
        harness.waitFor("view ${resources.getResourceEntryName(id)}") { findViewById<T>(id)?.isShown == true }
        return findViewById(id)
    }

    /**
     * performIdentifierAction runs the item's action as if it had been chosen from the menu, then
     * the harness idles.
     */
    private fun MainActivity.open(item: Int) {
        findViewById<NavigationView>(R.id.side_nav_view).menu.performIdentifierAction(item, 0)
        harness.idle(500)
    }

    /**
     * last() throws if no DialogFragment is attached, and requireView throws if it has no view.
     */
    private fun MainActivity.dialog() = supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()

    @Test
    fun gsmSettingsRegisterTheMobileNumberSwitchToGsmOnlyAndPickTheCallThroughNumber() {
        val main = harness.signIn().get()
        main.open(R.id.nav_gsm_settings)

        harness.tap(main.await(R.id.fragment_settings_gsm_phone_number))
        main.dialog().findViewById<EditText>(R.id.dialog_phone_number_et).setText("+491701234567")
        harness.tap(main.dialog().findViewById(R.id.dialog_phone_number_save_btn))
        // Matched on digits only, so the check holds whether or not the stored registration keeps
        // the plus sign.
        harness.waitFor("the registration") { data.callthroughRegistrations.any { it.toString().contains("491701234567") } }
        harness.waitFor("the number shown") { main.findViewById<TextView>(R.id.fragment_settings_gsm_phone_number_data).text.contains("1701234567") }

        harness.tap(main.findViewById(R.id.fragment_settings_gsm_voip_switch))
        // Turning the switch on must set gsm_only to 1 on the server and true in preferences.
        harness.waitFor("GSM only") { data.root.getAsJsonObject("voip").get("gsm_only").asInt == 1 }
        assertTrue(main.sharedPreferences.getBoolean(main.getString(R.string.sharedpreference_gsm_only), false))

        harness.tap(main.findViewById(R.id.fragment_settings_gsm_call_through))
        val numbers = main.await<RecyclerView>(R.id.settings_call_through_always_rv)
        val automatic = main.findViewById<CompoundButton>(R.id.switch_call_through_automatic)
        // Two call-through numbers must be listed before a row is picked.
        harness.waitFor("the call-through numbers") { numbers.childCount == 2 }
        // The automatic switch is turned off if it is on, so the test works from either start
        // state before picking a number by hand.
        if (automatic.isChecked) harness.tap(automatic)
        harness.tap(numbers.getChildAt(1))
        assertEquals("+431234567999", main.sharedPreferences.getString(main.getString(R.string.callthroughnumber_key), null))

        // the server cannot be reached: turning GSM-only off is refused, and undo turns it back on
        main.onBackPressedDispatcher.onBackPressed()
        // Stopping the backend after going back makes the next switch change fail.
        harness.backend.shutdown()
        val gsmOnly = main.await<CompoundButton>(R.id.fragment_settings_gsm_voip_switch)
        harness.tap(gsmOnly)
        // snackbar_text and snackbar_action are the Material snackbar's own text and action views.
        harness.waitFor("the error") { main.findViewById<TextView>(R.id.snackbar_text)?.text == main.getString(R.string.status_voip_changed_error) }
        harness.tap(main.findViewById(R.id.snackbar_action))
        // After undo, the switch and the stored preference both stay on.
        assertTrue(gsmOnly.isChecked)
        assertTrue(main.sharedPreferences.getBoolean(main.getString(R.string.sharedpreference_gsm_only), false))
    }

    @Test
    fun personalLanguageAndSupportSettingsAreKept() {
        val main = harness.signIn().get()
        val prefs = main.sharedPreferences

        // emergency calls: dial the emergency number directly, without the dialog
        main.open(R.id.nav_personal)
        harness.tap(main.await(R.id.fragment_settings_personal_emergency_calls))
        harness.tap(main.await(R.id.fragment_settings_personal_emergency_calls_emergency_number_rb))
        // The defaults passed are the opposite of the expected values, so a missing key fails
        // these checks.
        assertFalse(prefs.getBoolean(main.getString(R.string.show_emergency_dialog), true))
        assertTrue(prefs.getBoolean(main.getString(R.string.emergency_call_always), false))
        main.onBackPressed(); harness.idle(500)
        // The personal screen's summary now shows the "always emergency number" choice.
        assertEquals(main.getString(R.string.fragment_settings_personal_emergency_call_always_emergency),
            main.await<TextView>(R.id.fragment_settings_personal_emergency_calls_data).text.toString())
        // the personal screen is made again on the way back: its inbound number is listed once
        assertEquals(1, main.await<RecyclerView>(R.id.fragment_settings_personal_inbound_numbers_rv).adapter!!.itemCount)

        // the ringtone picker lists the bundled ringtone as the stored choice; leaving it stops the preview
        harness.tap(main.await(R.id.ringtoneSelectionLayout))
        val group = main.await<RadioGroup>(R.id.radio_ringtone)
        // The checked radio button's text must equal the default ringtone name from Session.
        assertEquals(Session.getDefaultRingtoneName(main), (group.findViewById<RadioButton>(group.checkedRadioButtonId)).text.toString())
        // Drains the started-service queue, so the next intent read is the one started by leaving
        // the picker.
        while (shadowOf(harness.app).nextStartedService != null) Unit
        main.onBackPressed(); harness.idle(500)
        // The intent's "commandAction" extra must hold a StopTestRingtoneCommand; if no service
        // was started, the null intent throws.
        assertTrue(shadowOf(harness.app).nextStartedService.getSerializableExtra("commandAction") is StopTestRingtoneCommand)

        // support: the user info shows the signed-in user
        main.open(R.id.nav_support)
        harness.tap(main.await(R.id.fragment_settings_support_user_info))
        // The user info loads later, so the wait allows for a missing view or text.
        harness.waitFor("the user info") { main.findViewById<TextView>(R.id.fragment_settings_user_info_name_data)?.text?.contains("Anna Berg") == true }
        main.onBackPressed(); harness.idle(500)

        // language: German is stored and the screen comes back in German
        main.open(R.id.nav_language)
        harness.tap(main.await(R.id.radio_language_german))
        // Picking German stores "de" and also switches the default Locale.
        assertEquals("de", prefs.getString(main.getString(R.string.sharedpreference_locale), null))
        assertEquals("de", java.util.Locale.getDefault().language)
    }
}
