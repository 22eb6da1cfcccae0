/*
 * Robolectric tests for call forwarding against the harness's stub backend. The backend's JSON
 * profiles and destinations serve both as the fixture and as what the assertions read back. Each
 * test signs in and reaches the profiles list or a rule editor through the side navigation. It
 * then acts by tapping real views and waits until the backend data changes. Small helpers wait for
 * a view to be shown and find a list row by its text, so tests address rows by label rather than
 * position. The tests cover profile switching and its error case, choosing destinations through
 * the search pager and its tabs, paging of search results, and the no-answer timeout.
 */
package app.callforward.profiles.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.phonebook.AppUtils
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.main.settings.callforward.search.CallForwardingSearchFragment
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import stubs.backend.obj

/** Call forwarding from the side navigation: the profile list, the rule editor's tabs and the destination search. */
@RunWith(RobolectricTestRunner::class)
class CallForwardingTest {
    private val harness = AppHarness()
    /**
     * This is a getter, so every read reflects the backend's profiles at that moment.
     */
    private val profiles get() = harness.backend.data.list("profiles").map { it.asJsonObject }

    @After fun stop() = harness.shutdown()

    /** The view [id] once the screen that holds it is up. */
    private fun <T : View> android.app.Activity.await(id: Int): T {
        // Waits until the view exists and is shown, then looks it up again. The resource entry
        // name labels the wait.
        harness.waitFor("view ${resources.getResourceEntryName(id)}") { findViewById<T>(id)?.isShown == true }
        return findViewById(id)
    }

    /**
     * Takes the first attached child that holds a view with the given text. Only children
     * currently laid out are searched, and if none matches, first throws NoSuchElementException.
     */
    private fun RecyclerView.row(title: String): View = (0 until childCount).map { getChildAt(it) }
        .first { row -> row.findViewsWithText(title) }

    /**
     * Wraps the platform call that fills a list with descendants whose text contains the given
     * text, ignoring case, and answers whether any was found.
     */
    private fun View.findViewsWithText(text: String): Boolean =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    /** Signs in and opens the Office profile's rule editor from the side navigation's call forwarding. */
    private fun openOfficeRules(): MainActivity {
        val main = harness.signIn().get()
        main.findViewById<NavigationView>(R.id.side_nav_view).menu.performIdentifierAction(R.id.nav_call_forwarding, 0)
        val list = main.await<RecyclerView>(R.id.callforwarding_profiles_items)
        // All three of the fixture's profiles must be bound before a row is looked up by name.
        harness.waitFor("the profiles") { list.childCount == 3 }
        harness.tap(list.row("Office").findViewById(R.id.callforwarding_profile_settings))
        return main
    }

    @Test
    fun aUserSwitchesProfilesAndEditsTheBusyRuleWithADestinationFoundBySearch() {
        val main = harness.signIn().get()
        // the app bar's call-forward icon wears the active profile's colour
        fun iconColour() = (main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.action_callforward).icon?.colorFilter
            as? android.graphics.BlendModeColorFilter)?.color
        // Profile colours come from getProfileColorRes by index: Office is expected at index 0,
        // and Meeting, later, at index 4.
        harness.waitFor("the icon in Office's colour") { iconColour() == main.getColor(AppUtils.getProfileColorRes(0)) }
        // the app bar's call-forward icon opens the quick switch
        main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_callforward, 0)
        harness.idle(500)
        // The quick switch is a dialog fragment; single fails if there is none or more than one.
        val dialog = main.supportFragmentManager.fragments.single { it is CallForwardingProfilesDialogFragment }.requireView()
        val quick = dialog.findViewById<RecyclerView>(R.id.callforwarding_profiles_items)
        harness.waitFor("the quick-switch profiles") { quick.childCount == 3 }
        harness.tap(quick.row("Meeting").findViewById(R.id.callforwarding_profile_rb))
        // Activation is checked on the backend: only the third profile, Meeting, may be active.
        harness.waitFor("the quick activation") { profiles.map { it.get("active").asBoolean } == listOf(false, false, true) }
        harness.waitFor("the icon in Meeting's colour") { iconColour() == main.getColor(AppUtils.getProfileColorRes(4)) }
        harness.tap(dialog.findViewById(R.id.callforwarding_profiles_dialog_close))

        main.findViewById<NavigationView>(R.id.side_nav_view).menu.performIdentifierAction(R.id.nav_call_forwarding, 0)
        val list = main.await<RecyclerView>(R.id.callforwarding_profiles_items)
        harness.waitFor("the profiles") { list.childCount == 3 }

        // a profile gone from the server meanwhile: the error is told and the choice taken back
        synchronized(harness.backend.data) { profiles[1].addProperty("id", "gone") }
        harness.tap(list.row("Away").findViewById(R.id.callforwarding_profile_rb))
        harness.waitFor("the error") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.callforwarding_set_profile_error) }
        // After the error, the radio buttons must show the earlier choice, Meeting, not the row
        // that was tapped.
        assertTrue(list.row("Meeting").findViewById<CompoundButton>(R.id.callforwarding_profile_rb).isChecked)
        assertFalse(list.row("Away").findViewById<CompoundButton>(R.id.callforwarding_profile_rb).isChecked)
        synchronized(harness.backend.data) { profiles[1].addProperty("id", "2") }

        harness.tap(list.row("Away").findViewById(R.id.callforwarding_profile_rb))
        harness.waitFor("the activation") { profiles.map { it.get("active").asBoolean } == listOf(false, true, false) }
        assertTrue(list.row("Away").findViewById<CompoundButton>(R.id.callforwarding_profile_rb).isChecked)

        // the first profile's settings open its rules; the busy tab's contact row opens the search
        harness.tap(list.row("Office").findViewById(R.id.callforwarding_profile_settings))
        val busy = main.await<RecyclerView>(R.id.settings_callforwarding_busy_rv)
        // The busy tab shows five rows; the row for choosing a contact opens the search through
        // its settings icon.
        harness.waitFor("the busy destinations") { busy.childCount == 5 }
        harness.tap(busy.row("Choose a contact").findViewById(R.id.call_with_settings))
        val search = main.await<SearchView>(R.id.settings_callforwarding_phonenumber_search)
        search.setQuery("Ben", false)
        // The main looper is advanced 600 ms so anything the query posted with a delay gets to
        // run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        // The pager's first child holds the first search tab's list.
        val results = main.await<ViewGroup>(R.id.search_view_pager).getChildAt(0).findViewById<RecyclerView>(R.id.fragment_search_rv)
        harness.waitFor("the search results") { results.childCount > 0 }
        harness.tap(results.row("Ben Kovac"))

        // Success is read on the backend: the first profile's first rule now points its busy
        // destination at the chosen contact's id.
        harness.waitFor("the saved rule") { profiles[0].getAsJsonArray("rules")[0].asJsonObject.get("busyDestinationId").asInt == 4 }
        assertTrue(busy.row("Ben Kovac").findViewById<CompoundButton>(R.id.call_with_rb).isChecked)
        // Picking a result closes the search, so no fragment still hosts a
        // CallForwardingSearchFragment child.
        assertTrue(main.supportFragmentManager.fragments.none { it.childFragmentManager.fragments.any { c -> c is CallForwardingSearchFragment } })
    }

    @Test
    fun theAlwaysRuleGetsANewPhoneNumberAndTheNoAnswerTimeoutIsSet() {
        val main = openOfficeRules()
        val always = main.await<RecyclerView>(R.id.settings_callforwarding_always_rv)
        harness.waitFor("the destinations") { always.childCount == 5 }
        // A local function, so each call reads the rule afresh from the backend.
        fun rule() = profiles[0].getAsJsonArray("rules")[0].asJsonObject

        // Back in the search returns to the rule editor, not past it
        harness.tap(always.row("Choose a phone number").findViewById(R.id.call_with_settings))
        main.await<SearchView>(R.id.settings_callforwarding_phonenumber_search)
        // onBackPressed goes through the activity's back handling, as a user's Back would.
        main.onBackPressed()
        harness.idle(500)
        // The editor must still be the main content, and the search must be gone from its child
        // fragments.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.activity_main_content)!! is CallForwardingFragment)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.activity_main_content)!!.childFragmentManager.fragments.none { it is CallForwardingSearchFragment })

        harness.tap(always.row("Choose a phone number").findViewById(R.id.call_with_settings))
        main.await<SearchView>(R.id.settings_callforwarding_phonenumber_search).setQuery("+4930555123", false)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        val results = main.await<ViewGroup>(R.id.search_view_pager).getChildAt(0).findViewById<RecyclerView>(R.id.fragment_search_rv)
        harness.waitFor("the number offered") { results.childCount > 0 }
        harness.tap(results.getChildAt(0))
        // The typed number has no destination beforehand; this finds the one the app created on
        // the backend by matching its plain number.
        val created = { harness.backend.data.list("destinations").map { it.asJsonObject }.firstOrNull { it.get("phoneNumberFormatPlain")?.asString == "+4930555123" } }
        // Until the save arrives, the rule's destination may be missing or JSON null, hence the
        // takeIf before it is read as an int.
        harness.waitFor("the rule with the new number") { created() != null && rule().get("unconditionalDestinationId")?.takeIf { !it.isJsonNull }?.asInt == created()!!.get("afdId").asInt }

        harness.tap(main.findViewById(R.id.settings_callforwarding_switch_number_always))
        harness.waitFor("the always rule on") { rule().get("unconditionalDestinationActive").asBoolean }

        // Page 2 of the editor's pager is the no-answer tab, where the timeout setting lives.
        main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.settings_callforwarding_viewpager).currentItem = 2
        harness.tap(main.await(R.id.setting_callforwarding_no_answer_timeout_settings))
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val picker = dialog.findViewById<android.widget.NumberPicker>(R.id.callforwarding_set_timeout_numberpicker)
        // The picker shows labels rather than raw values: its lowest and highest positions read 5
        // and 60.
        assertEquals("5", picker.displayedValues[picker.minValue]); assertEquals("60", picker.displayedValues[picker.maxValue])
        // The value set is the position of the label 30 in displayedValues, not 30 itself.
        picker.value = picker.displayedValues.indexOf("30")
        harness.tap(dialog.findViewById(R.id.callforwarding_set_timeout_ok_btn))
        harness.waitFor("the timeout") { rule().get("noAnswerTimeout").asInt == 30 }
    }

    @Test
    fun theVoicemailAndGroupSearchTabsGiveRulesTheirDestination() {
        // a team mailbox and a hunt group the PBX offers as destinations
        synchronized(harness.backend.data) {
            // Destinations of types VOICEMAIL and GROUP, with ids 6 and 7, which the search's
            // other tabs are expected to list.
            harness.backend.data.list("destinations").add(obj("afdId" to 6, "displayName" to "Team mailbox", "discriminator" to "VOICEMAIL", "isUsersVoicemail" to false))
            harness.backend.data.list("destinations").add(obj("afdId" to 7, "displayName" to "Sales hunt group", "discriminator" to "GROUP",
                "phoneExtensionNumber" to "600", "isUsersVoicemail" to false))
        }
        val main = openOfficeRules()
        fun rule() = profiles[0].getAsJsonArray("rules")[0].asJsonObject
        val editor = main.supportFragmentManager.findFragmentById(R.id.activity_main_content)!!

        /** Opens the search from the tab's contact row, picks [name] on search tab [tab] and waits for the rule's [field]. */
        fun pick(rows: RecyclerView, tab: Int, name: String, field: String, afdId: Int) {
            harness.waitFor("the destinations") { rows.childCount == 5 }
            harness.tap(rows.row("Choose a contact").findViewById(R.id.call_with_settings))
            // The search lives as a child fragment of the rule editor; single fails if it did not
            // open.
            val search = editor.childFragmentManager.fragments.filterIsInstance<CallForwardingSearchFragment>().single()
            // the first page has loaded before another tab is chosen
            val first = search.childFragmentManager.fragments.single { it.isResumed }.requireView().findViewById<RecyclerView>(R.id.fragment_search_rv)
            harness.idleUntil { first.adapter!!.itemCount.takeIf { it > 0 } }
            harness.tap(search.requireView().findViewById<TabLayout>(R.id.search_fragment_tab_layout).getTabAt(tab)!!.view)
            val results = search.childFragmentManager.fragments.single { it.isResumed }.requireView().findViewById<RecyclerView>(R.id.fragment_search_rv)
            // Each round also advances the main looper 20 ms. A row is searched for only once the
            // list has children, since row on an empty list would throw.
            val row = harness.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); results.takeIf { it.childCount > 0 }?.row(name) }
            harness.tap(row)
            harness.waitFor("the saved rule") { rule().get(field)?.takeIf { !it.isJsonNull }?.asInt == afdId }
            harness.waitFor("the chosen row") { rows.row(name).findViewById<CompoundButton>(R.id.call_with_rb).isChecked }
        }

        main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.settings_callforwarding_viewpager).currentItem = 2
        // a row the tab offers itself (hang up) is taken without the search
        val noAnswer = main.await<RecyclerView>(R.id.settings_callforwarding_no_answer_rv)
        harness.waitFor("the no-answer destinations") { noAnswer.childCount == 5 }
        // Hang up needs no search: tapping the row saves destination 3 directly.
        harness.tap(noAnswer.row("Hang up"))
        harness.waitFor("hang-up on no answer") { rule().get("noAnswerDestinationId").asInt == 3 }
        // Search tab 1 is expected to list the mailbox, and tab 2 the hunt group.
        pick(noAnswer, 1, "Team mailbox", "noAnswerDestinationId", 6)
        main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.settings_callforwarding_viewpager).currentItem = 1
        pick(main.await(R.id.settings_callforwarding_busy_rv), 2, "Sales hunt group", "busyDestinationId", 7)
    }

    @Test
    fun theDestinationSearchLoadsMoreOnScroll() {
        synchronized(harness.backend.data) {
            // Thirty extension destinations, Desk 00 to Desk 29, with ids 100 to 129 and numbers
            // 700 to 729, which is more than one page.
            repeat(30) { harness.backend.data.list("destinations").add(obj("afdId" to 100 + it, "displayName" to "Desk %02d".format(it),
                "discriminator" to "EXTENSION", "phoneExtensionId" to 100 + it, "phoneExtensionNumber" to "7%02d".format(it), "isUsersVoicemail" to false)) }
        }
        val main = openOfficeRules()
        val always = main.await<RecyclerView>(R.id.settings_callforwarding_always_rv)
        harness.waitFor("the destinations") { always.childCount == 5 }
        harness.tap(always.row("Choose a contact").findViewById(R.id.call_with_settings))
        // Passing true submits the query at once.
        main.await<SearchView>(R.id.settings_callforwarding_phonenumber_search).setQuery("Desk", true)
        val results = main.await<ViewGroup>(R.id.search_view_pager).getChildAt(0).findViewById<RecyclerView>(R.id.fragment_search_rv)
        // The first load stops at 25 items.
        harness.idleUntil { results.adapter!!.itemCount.takeIf { it == 25 } }
        // a page holds 25: the next comes as the user scrolls the laid-out list towards its end
        harness.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); results.scrollBy(0, 100); results.adapter!!.itemCount.takeIf { it > 25 } }
        harness.idle()
        // The total is thirty: the second page adds the remaining five and nothing more.
        assertEquals(30, results.adapter!!.itemCount)
        results.scrollToPosition(29)
        // The last item, at position 29, must be bound and show its label once scrolled to.
        harness.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); results.findViewHolderForAdapterPosition(29)?.itemView?.takeIf { it.findViewsWithText("Desk 29") } }
    }
}
