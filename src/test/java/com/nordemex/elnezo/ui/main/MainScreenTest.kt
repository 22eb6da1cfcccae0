/*
 * Signs in through AppHarness and drives the main activity the way a user would: its bottom tabs,
 * the floating dialpad button, the side navigation drawer, and the intent extras it is started or
 * re-started with. Each result is checked on the content fragment, on the toolbar title, in the
 * harness's backend data and event streams, or in the app's database through its DAOs.
 * Asynchronous work is awaited with harness waits, which poll a block and return its first
 * non-null value. A takeIf inside a block turns a not-yet-matching value into null, so the wait
 * keeps going. Every test starts with harness.signIn().
 */
package com.nordemex.elnezo.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.callforward.profiles.dialog.CallForwardingProfilesFragment
import app.dialpad.ui.DialpadFragment
import app.login.permissions.PermissionsFragment
import app.settings.language.LanguageFragment
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.ui.main.history.HistoryFragment
import com.nordemex.elnezo.ui.main.home.HomeFragment
import com.nordemex.elnezo.ui.main.search.SearchFragment
import com.nordemex.elnezo.ui.main.settings.callwith.CallWithFragment
import com.nordemex.elnezo.ui.main.settings.gsm.GsmFragment
import com.nordemex.elnezo.ui.main.settings.personal.PersonalFragment
import com.nordemex.elnezo.ui.main.settings.support.SupportFragment
import com.nordemex.elnezo.ui.start.StartActivity
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.datamodel.emergency.EmergencyNumber
import java.util.concurrent.Executors
import stubs.backend.i
import stubs.backend.objects
import stubs.backend.s
import stubs.backend.b
import stubs.backend.obj

/** The main screen after login: its tabs, the dialpad button, the side navigation and the extras it is started with. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own harness and
     * backend, and no state carries over between tests.
     */
    private val harness = AppHarness()

    /**
     * Runs after every test, including one that failed, so the harness is shut down before the
     * next test builds its own.
     */
    @After fun stop() = harness.shutdown()

    /**
     * The fragment now shown in the main content container, or null when none is attached; each
     * navigation step is checked by its type.
     */
    private fun MainActivity.content(): Fragment? = supportFragmentManager.findFragmentById(R.id.activity_main_content)
    /**
     * Home shows the signed-in user's name here, and the other tabs show their tab label.
     */
    private fun MainActivity.title() = findViewById<TextView>(R.id.toolbar_title).text.toString()

    @Test
    fun tabsDialpadAndSideNavigationOpenTheirScreens() {
        // get() takes the MainActivity out of the controller that signIn returns; after sign-in
        // the home tab is expected as the first content.
        val main = harness.signIn().get()
        assertTrue(main.content() is HomeFragment)
        assertEquals("Anna Berg", main.title())

        // Tapping a tab has three effects that are checked: it swaps the content fragment,
        // retitles the toolbar with the tab's string and marks the tab view selected.
        harness.tap(main.findViewById(R.id.main_tab_history))
        assertTrue(main.content() is HistoryFragment)
        assertEquals(main.getString(R.string.main_tab_history), main.title())
        assertTrue(main.findViewById<View>(R.id.main_tab_history).isSelected)

        harness.tap(main.findViewById(R.id.main_tab_search))
        assertTrue(main.content() is SearchFragment)

        // Returning to home must bring the user's name back as the title, so the title is set for
        // each tab and not kept from the one before.
        harness.tap(main.findViewById(R.id.main_tab_home))
        assertTrue(main.content() is HomeFragment)
        assertEquals("Anna Berg", main.title())

        // Only one of the two dialpad buttons is shown at a time; first picks the visible one and
        // throws NoSuchElementException if neither is shown.
        val fab = listOf<View>(main.findViewById(R.id.fab_bottom_appbar), main.findViewById(R.id.fab_extended)).first { it.isShown }
        harness.tap(fab)
        // single() fails if the tap opened no dialpad or opened two, so a double open is caught
        // too.
        val dialpad = main.supportFragmentManager.fragments.filterIsInstance<DialpadFragment>().single()
        // The dialog is dismissed and the looper idled so the dismissal finishes before the drawer
        // is used.
        dialpad.dismiss()
        harness.idle(300)

        // linkedMapOf keeps insertion order, so the drawer items are visited in this order and a
        // failure points at the first screen that breaks.
        val screens = linkedMapOf(R.id.nav_call_forwarding to CallForwardingProfilesFragment::class.java,
            R.id.nav_call_with to CallWithFragment::class.java, R.id.nav_gsm_settings to GsmFragment::class.java,
            R.id.nav_personal to PersonalFragment::class.java, R.id.nav_support to SupportFragment::class.java,
            R.id.nav_language to LanguageFragment::class.java, R.id.nav_permissions to PermissionsFragment::class.java)
        for ((item, screen) in screens) {
            // performIdentifierAction runs the item's action as if it were picked in the drawer,
            // without opening the drawer itself.
            main.sideNavView.menu.performIdentifierAction(item, 0)
            harness.idle(600)
            // The exact class is compared, not an is-check, so a subclass fails too; a null
            // content gives a null class and also fails.
            assertEquals(screen, main.content()?.javaClass)
            // Back must pop the screen and return to home every time, or the next item would be
            // opened from the wrong place.
            main.onBackPressed()
            harness.idle(300)
            assertTrue(main.content() is HomeFragment)
        }

        main.sideNavView.menu.performIdentifierAction(R.id.nav_logout, 0)
        // nextStartedActivity hands out recorded starts oldest first, so the first start not yet
        // read after the logout item must be StartActivity.
        assertEquals(StartActivity::class.java.name, harness.idleUntil { shadowOf(harness.app).nextStartedActivity }.component?.className)
    }

    @Test
    fun shortcutWidgetAndMeetingExtrasAreCarriedOut() {
        // The controller is kept instead of the activity so that newIntent can deliver more
        // intents to the same running MainActivity.
        val controller = harness.signIn()

        controller.newIntent(Intent(harness.app, MainActivity::class.java).putExtra("dndActive", true))
        // The dndActive extra must reach the backend as voip.dnd equal to 1; any other value, or a
        // missing voip object, keeps the wait going.
        harness.idleUntil { harness.backend.data.root.getAsJsonObject("voip")?.i("dnd")?.takeIf { it == 1 } }

        controller.newIntent(Intent(harness.app, MainActivity::class.java).putExtra("cfSelectedProfileId", "2"))
        fun active() = harness.backend.data.list("profiles").objects.filter { it.b("active") }.map { it.s("id") }
        // Profile 2 has to be the only active profile: the id list must equal ["2"] exactly, so
        // another profile still active keeps the wait going; the first lambda adds the current ids
        // to the wait's text.
        harness.idleUntil({ "(active profiles: ${active()})" }) { active().takeIf { it == listOf("2") } }

        // The keys are read exactly as spelled, with callerName in lower camel case and
        // CallerNumber capitalised.
        val widget = Bundle().apply { putString("callerName", "Dr. Weiss"); putString("CallerNumber", "+4930555123") }
        controller.newIntent(Intent(harness.app, MainActivity::class.java).putExtra("CallInformation", widget))
        // The call goes to the SIP service (the preferred device is the app).
        val started = mutableListOf<Intent>()
        // On every poll, all services started since the last poll are moved into started (the
        // sequence stops at the first null), and the first one matching sent is returned; starts
        // read on earlier polls are therefore still checked.
        fun sipCommand(sent: (Intent) -> Boolean) =
            harness.idleUntil { started += generateSequence { shadowOf(harness.app).nextStartedService }; started.firstOrNull(sent) }
        // Only the end of the number is compared, so a rewritten prefix on the dialled number
        // still matches.
        sipCommand { it.action?.endsWith("makeCall") == true && it.getStringExtra("number")?.endsWith("4930555123") == true }

        // A meeting link opened from outside (StartActivity hands it on): the app fetches its access and joins over SIP.
        val meeting = Bundle().apply { putString("scheduledMeetingLink", "team-weekly") }
        // A second MainActivity is built and set up with the meeting extra, so the extra is
        // handled when the activity is created, not through newIntent.
        Robolectric.buildActivity(MainActivity::class.java,
            Intent(harness.app, MainActivity::class.java).putExtra("scheduledMeetingInformation", meeting)).setup()
        // The join is a makeCall to the display form of the link ("team-weekly" becomes "Team
        // weekly") and must carry a non-empty conferenceND.
        sipCommand { it.action?.endsWith("makeCall") == true && it.getStringExtra("number") == "Team weekly" &&
            !it.getStringExtra("conferenceND").isNullOrEmpty() }
    }

    /** The voice-control streams after login: BLF states of the extensions, and missed calls on the history badge. */
    @Test
    fun eventStreamsUpdateExtensionStatesAndTheHistoryBadge() {
        val main = harness.signIn().get()
        val extensions = main.getVoicecontrolExtensions()
        // Null until the extension list holds extension 202, which is what the wait below relies
        // on.
        fun ben() = extensions.value?.firstOrNull { it.exten == "202" }
        assertEquals("InUse", harness.idleUntil { ben() }.statusdesc)

        // The event is pushed on the extensions stream for extension 202, with the customer taken
        // from the backend's own data.
        harness.backend.streams.publish("extensions", obj("action" to "extension-state-change", "status" to 8,
            "customer" to harness.backend.data.customer, "name" to "Ben Kovac", "timestamp" to "1767604999", "exten" to "202",
            "statusdesc" to "Ringing"))
        // The wait matches on status 8, so it only ends once the update has arrived; the
        // description must then read Ringing.
        assertEquals("Ringing", harness.idleUntil { ben()?.takeIf { it.status == 8 } }.statusdesc)

        val badge = main.findViewById<TextView>(R.id.main_tab_history_badge)
        // A hidden badge counts as 0, so the expected value is before + 1 whether or not there
        // were missed calls already.
        val before = if (badge.visibility == View.VISIBLE) badge.text.toString().toInt() else 0
        val records = harness.backend.data.list("callRecords")
        // The new record's timestamp is 60 past the newest stored one, so it sorts as the latest:
        // a newest value of 1000 gives 1060.
        val at = (records.objects.maxOf { it.s("timestamp")!!.toLong() } + 60).toString()
        val record = obj("direction" to "IN", "duration" to "0", "remote" to "+4930555999", "remote_e164" to "+4930555999",
            "remote_display_name" to "Unknown", "source" to "EXTERNAL", "status" to "NOANSWER", "timestamp" to at, "uuid" to "cr-new",
            "local" to "201", "local_display_name" to "Anna Berg", "local_discriminator" to "EXTENSION")
        // The write is made while holding the data object's monitor, so it does not interleave
        // with code that synchronizes on that object.
        synchronized(harness.backend.data) { records.add(record) }
        // The event only announces the call; the record is stored first, so a fetch that follows
        // the event can already find it.
        harness.backend.streams.publish("callrecords", obj("action" to "new-callrecord", "direction" to "IN", "status" to "NOANSWER",
            "duration" to "0", "local" to "201", "remote" to "+4930555999", "timestamp" to at))
        // The badge must be visible and show exactly before + 1; for example, 2 missed calls
        // before gives "3".
        harness.idleUntil({ "(badge: ${badge.visibility} ${badge.text})" }) {
            badge.takeIf { it.visibility == View.VISIBLE && it.text.toString() == "${before + 1}" } }
    }

    /** The start-up work after login keeps the backend's data in the app's database (stored emergency numbers are replaced). */
    @Test
    fun startUpDataLandsInTheDatabase() {
        val database = (harness.app as ElnezoApplication).databaseRepository.database
        val background = Executors.newSingleThreadExecutor()
        // Every DAO call runs on the single background thread, and get() blocks the test until it
        // ends, rethrowing any failure wrapped in ExecutionException.
        fun <T> off(block: () -> T): T = background.submit<T> { block() }.get()
        // A number is stored before sign-in so the test can show that start-up replaces it:
        // afterwards only 110 and 112 remain for "de".
        off { database.emergencyNumberDao().insertEmergencyNumber(listOf(EmergencyNumber(0, "999", "de"))) }
        val main = harness.signIn().get()

        // Waits until exactly three call-forwarding profiles are stored, then checks that the
        // active one is named Office.
        harness.idleUntil { off { database.callForwardingProfileDao().getAllProfiles() }.takeIf { it.size == 3 } }
        assertEquals("Office", off { database.callForwardingProfileDao().getActiveProfile() }?.name)
        fun emergencyNumbers() = off { database.emergencyNumberDao().getEmergencyNumbersFromCountry("de") }.map { it.emergencyNumber }.sorted()
        // sorted() makes the check independent of storage order. The wait's text adds the
        // last-fetch time from shared preferences, which is 0 if no fetch happened, so a missing
        // fetch can be told apart from a wrong result.
        assertEquals(listOf("110", "112"), harness.idleUntil({ "(emergency numbers for de: ${emergencyNumbers()}, last fetched at " +
            "${main.sharedPreferences.getLong(main.getString(R.string.sharedpreference_emergency_list_last_update_date), 0)})" }) {
            emergencyNumbers().takeIf { it.size == 2 } })
        // Each later check waits for a non-empty table before it compares: seven modules, function
        // keys led by the expected contact, a private phonebook entry for the number, and the call
        // record with key 1767701100.
        assertEquals(7, harness.idleUntil { off { database.moduleDao().getModules() }.takeIf { it.isNotEmpty() } }.size)
        assertEquals(listOf("Ben Kovac"), harness.idleUntil { off { database.functionKeyDao().getAllFunctionKeys() }.takeIf { it.isNotEmpty() } }.map { it.displayName }.take(1))
        assertTrue(harness.idleUntil { off { database.privatePhonebookDao().getPhonebookEntryByDisplayNumber("+4930555123") }.takeIf { it.isNotEmpty() } }.isNotEmpty())
        assertEquals("+4930555987", harness.idleUntil { off { database.callRecordDao().getCallRecord("1767701100") }.singleOrNull() }.remote)
        // The executor's thread would otherwise outlive the test.
        background.shutdown()
    }
}
