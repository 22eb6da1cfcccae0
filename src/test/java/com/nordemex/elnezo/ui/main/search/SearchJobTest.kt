/*
 * Drives the main activity's Search tab through Robolectric against the harness's backend and an
 * in-process contacts provider, covering results per tab, the kept term history, paging and retry,
 * conference subscribe and unsubscribe from the detail screen, the contacts permission banner and
 * the pick dialog. Each test signs in through AppHarness and opens the tab with openSearch, which
 * also sets main and controller, so helpers that read main only work after it. search() taps a
 * tab, submits a query on the toolbar SearchView and waits for the titles to change. row() scrolls
 * and idles until the RecyclerView has bound a holder, so titles() reads every position and not
 * just the visible ones. Calls are seen as started services with action "makeCall", and
 * subscription roles are read straight from the backend data under its lock.
 */
package com.nordemex.elnezo.ui.main.search

import android.Manifest
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.callforwarding.search.SearchCallback
import app.search.results.SearchHost
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.main.search.detail.SearchDetailDialogFragment
import com.nordemex.elnezo.ui.main.search.detail.SearchDetailFragment
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.obj
import java.util.concurrent.TimeUnit

/** The Search tab against the stand-in and the device's contacts: each tab, the term history, detail, call, subscribe; the pick dialog. */
@RunWith(RobolectricTestRunner::class)
class SearchJobTest {
    /**
     * Holds the signed-in app, its backend and the looper idling; JUnit makes a new test instance
     * per test, so every test gets its own harness.
     */
    private val harness = AppHarness()
    /**
     * Set by openSearch or signIn; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity
    /**
     * Needed only where a test drives the activity through pause and resume.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Shuts the harness down after every test so one test's backend and streams do not reach the
     * next.
     */
    @After fun stop() = harness.shutdown()

    /** The device's contacts: answers the phone-number query LocalContactService makes. */
    class DeviceContacts : ContentProvider() {
        // Each row is id, name, number and account type, and addRow fills columns by position, so
        // the query's projection must have exactly these four columns in this order; any other
        // length makes MatrixCursor throw.
        private val contacts = listOf(arrayOf<Any>(1L, "Maria Local", "+4917012312399", "com.google"))
        // Returning true marks the provider as loaded once Robolectric.setupContentProvider
        // creates it.
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                // The first selection argument is taken as the term, with its % wildcards
                // stripped: "%Maria%" becomes "Maria". With no arguments the term is empty, and
                // every contact matches because contains("") is true.
                val term = args?.firstOrNull()?.trim('%').orEmpty()
                // Names match ignoring case, while numbers match as a case-sensitive substring;
                // "maria" is found by name and "170123" by number.
                contacts.filter { (it[1] as String).contains(term, true) || (it[2] as String).contains(term) }.forEach { addRow(it) }
            }
        // The provider only answers queries: type, insert, delete and update change nothing and
        // report nothing.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * Looked up again on every call, because the page that is shown changes with the selected tab.
     */
    private fun page(host: SearchHost): Fragment = currentSearchFragment(host)

    /**
     * The same list id is used on each tab's page and in the pick dialog, so this helper serves
     * both.
     */
    private fun rv(page: Fragment) = page.requireView().findViewById<RecyclerView>(R.id.fragment_search_rv)

    /**
     * RecyclerView binds holders only near the viewport, so the row is scrolled into reach before
     * its holder is looked up.
     */
    private fun row(rv: RecyclerView, i: Int): View {
        rv.scrollToPosition(i)
        // the list lays out on the next frame
        return harness.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); rv.findViewHolderForAdapterPosition(i) }.itemView
    }

    /**
     * Reads every position through row(), so lists longer than the screen are read in full; an
     * empty adapter gives an empty list, and a page without an adapter fails on the !! check.
     */
    private fun titles(page: Fragment): List<String> = rv(page).let { rv ->
        (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(R.id.item_default_element_title).text.toString() }
    }

    /**
     * Drains the started-service queue until it reaches a "makeCall" intent and returns its number
     * extra; any other services are taken off the queue on the way. Returns null once the queue is
     * empty, and each call only sees services started after the previous one.
     */
    private fun startedCallNumber(): String? {
        while (true) {
            val intent = shadowOf(harness.app).nextStartedService ?: return null
            if (intent.action == "makeCall") return intent.getStringExtra("number")
        }
    }

    /**
     * Signs in and taps the search tab; single() fails unless exactly one SearchFragment is
     * attached.
     */
    private fun openSearch(): SearchFragment {
        controller = harness.signIn()
        main = controller.get()
        harness.tap(main.findViewById(R.id.main_tab_search))
        return main.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
    }

    /**
     * The SearchView is the action view of the toolbar's search item, which exists only while the
     * search tab's menu is shown.
     */
    private fun searchView() = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.fragment_search_menu_btn_search).actionView as SearchView

    /** Searches [term] on [tab] and returns the titles of its results, waiting for them where some are [found]. */
    private fun search(fragment: SearchFragment, tab: Int, term: String, found: Boolean = true): List<String> {
        // The tab index picks the page, and the tabs are tapped through their views as a user
        // would.
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.search_fragment_tab_layout)
        harness.tap(tabs.getTabAt(tab)!!.view, 300)
        // Taken before the query is sent, because the wait below needs a result list that differs
        // from this one.
        val before = titles(page(fragment))
        // Passing true submits the query at once instead of only filling in the field.
        searchView().setQuery(term, true)
        harness.idle(2000)
        // a loaded machine answers later: until the page shows the new results
        return if (!found) titles(page(fragment)) else harness.idleUntil { titles(page(fragment)).takeIf { it.isNotEmpty() && it != before } }
    }

    /**
     * Looks up each term on each tab, then checks that the terms are kept in the history list.
     */
    @Test
    fun aTermFindsEntriesOnEachTabAndTheTermsAreKept() {
        // Registered under the contacts authority before sign-in, so the local tab's queries reach
        // DeviceContacts.
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        val fragment = openSearch()
        // Going by what each tab finds, tabs 0 to 3 hold phonebook and extension entries,
        // conferences, groups and device contacts.
        assertEquals(listOf("Dr. Weiss"), search(fragment, 0, "Weiss"))
        assertEquals(listOf("Team weekly"), search(fragment, 1, "Team"))
        assertEquals(listOf("Sales hunt group"), search(fragment, 2, "Sales"))
        assertEquals(listOf("Maria Local"), search(fragment, 3, "Maria"))
        // an extension's rows (his extension and its phonebook entry) follow its line state live: Ben hangs up
        assertEquals(listOf("Ben Kovac", "Ben Kovac"), search(fragment, 0, "Kovac"))
        // Sends an extension-state-change for exten 202 with status 0 and statusdesc "Idle" on the
        // "extensions" stream; the first matching row must then switch its line-state icon to the
        // available description.
        harness.backend.streams.publish("extensions", obj("action" to "extension-state-change", "status" to 0, "customer" to harness.backend.data.customer,
            "name" to "Ben Kovac", "timestamp" to "1767604999", "exten" to "202", "statusdesc" to "Idle"))
        val available = main.getString(R.string.content_description_bfl_status_available)
        // The row is fetched again on every pass, so a holder that has been rebound since the last
        // pass is also read.
        harness.idleUntil { row(rv(page(fragment)), 0).findViewById<View>(R.id.item_default_element_blf_icon).contentDescription?.takeIf { it == available } }
        // a number nobody has is offered as itself
        assertEquals(listOf("+4930999888"), search(fragment, 0, "+4930999888"))

        // the terms stay in the database: the search tab, opened again, lists them
        harness.tap(main.findViewById(R.id.main_tab_home))
        // Coming back to the tab must give a single SearchFragment again, whose history list is
        // read below.
        harness.tap(main.findViewById(R.id.main_tab_search))
        val again = main.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        val history = again.requireView().findViewById<RecyclerView>(R.id.fragment_search_history_list_rv)
        val terms = (0 until history.adapter!!.itemCount).map { row(history, it).findViewById<TextView>(R.id.item_search_history_element_title).text.toString() }
        // containsAll ignores order and extra entries such as the number term; the message prints
        // the terms found when the check fails.
        assertTrue(terms.toString(), terms.containsAll(listOf("Weiss", "Team", "Sales", "Maria", "Kovac")))
    }

    /**
     * Fills the phonebook past one page, reads the second page by scrolling, then breaks and mends
     * the backend's search to check the error view and retry.
     */
    @Test
    fun moreResultsLoadOnScrollAndAFailedSearchIsRetried() {
        // The backend data is changed only inside synchronized(data), like every other read and
        // write of it in these tests.
        synchronized(harness.backend.data) {
            // Adds 30 entries with IDs 400 to 429, names "Zed 00" to "Zed 29" and numbers ending
            // in the same two digits.
            repeat(30) { harness.backend.data.list("phonebook").add(obj("ID" to 400 + it, "DISCRIMINATOR" to "PHONENUMBER", "DISPLAY_NAME" to "Zed %02d".format(it),
                "DISPLAY_NUMBER" to "+49305550%02d".format(it))) }
        }
        val fragment = openSearch()
        // No tab is tapped, so the query runs on the tab that is selected when the search tab
        // opens.
        searchView().setQuery("Zed", true)
        val list = rv(page(fragment))
        // The first answer holds exactly 25 of the 30 entries.
        harness.idleUntil { list.adapter!!.itemCount.takeIf { it == 25 } }
        // a page holds 25: the rest comes as the user scrolls the laid-out list towards its end
        harness.idleUntil {
            // Each pass lets the list lay out for 20 ms and then scrolls 100 px, until the scroll
            // has loaded more than 25 rows.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); list.scrollBy(0, 100)
            list.adapter!!.itemCount.takeIf { it > 25 }
        }
        // The five remaining entries ("Zed 25" to "Zed 29") must be appended after the first 25,
        // in order, with no duplicates.
        assertEquals((0 until 30).map { "Zed %02d".format(it) }, titles(page(fragment)))

        // an entry the stand-in's search trips over makes it answer 400: the error shows; once mended, retry finds the term
        val broken = obj("ID" to 499, "DISPLAY_NAME" to obj("unreadable" to true))
        synchronized(harness.backend.data) { harness.backend.data.list("phonebook").add(broken) }
        searchView().setQuery("Weiss", true)
        val error = page(fragment).requireView().findViewById<View>(R.id.fragment_search_result_error)
        harness.idleUntil { error.takeIf { it.isShown } }
        // Removed before retrying, so the retried request meets the mended data.
        synchronized(harness.backend.data) { harness.backend.data.list("phonebook").remove(broken) }
        harness.tap(page(fragment).requireView().findViewById(R.id.fragment_search_result_retry))
        // Both checks are made right after the tap, with no further wait.
        assertFalse(error.isShown)
        assertEquals(listOf("Dr. Weiss"), titles(page(fragment)))
    }

    /**
     * Opens a subscribed conference's detail, undoes a delete, then deletes for good and checks
     * the role on the backend.
     */
    @Test
    fun aSubscribedConferenceIsUnsubscribedFromItsDetail() {
        val fragment = openSearch()
        assertEquals(listOf("Team weekly"), search(fragment, 1, "Team"))
        // The row's action icon opens the detail screen instead of calling.
        harness.tap(row(rv(page(fragment)), 0).findViewById(R.id.item_default_element_action_icon))
        val detail = main.supportFragmentManager.fragments.filterIsInstance<SearchDetailFragment>().single().requireView()
        // the subscription's numbers and PINs (admin and user)
        val pins = detail.findViewById<RecyclerView>(R.id.detail_search_conference_detail_pin_rv)
        // Waits for exactly two PIN rows.
        harness.idleUntil { pins.adapter!!.itemCount.takeIf { it == 2 } }
        // The admin PIN comes first, then the user PIN.
        assertEquals(listOf("9701", "1701"), (0 until 2).map { row(pins, it).findViewById<TextView>(R.id.item_element_title).text.toString() })
        // Reads the ROLE of conference 21 from the backend under its lock; single() fails if that
        // ID is missing or appears twice.
        fun role() = synchronized(harness.backend.data) {
            harness.backend.data.list("audioConferences").map { it.asJsonObject }.single { it.get("ID").asString == "21" }.get("ROLE") }
        // undo keeps the subscription
        harness.tap(detail.findViewById(R.id.detail_search_conference_detail_btn_delete))
        // Taps the snackbar's action, which is undo, as soon as it is shown.
        harness.tap(harness.idleUntil { main.findViewById<View>(com.google.android.material.R.id.snackbar_action)?.takeIf { it.isShown } })
        // Runs 10 s of main-looper time, so any delayed removal would already have happened before
        // the role is checked.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); harness.idle()
        assertEquals("admin", role().asString)
        assertTrue(main.supportFragmentManager.fragments.any { it is SearchDetailFragment })

        // The second delete is not undone.
        harness.tap(detail.findViewById(R.id.detail_search_conference_detail_btn_delete))
        // the removal waits for the undo snackbar to go
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        // Waits until the detail fragment has left the manager after the snackbar has gone.
        harness.idleUntil { main.supportFragmentManager.fragments.none { it is SearchDetailFragment }.takeIf { it } }
        // Removal leaves ROLE as JSON null on the backend instead of deleting the conference.
        assertTrue(role().isJsonNull)
    }

    /**
     * With READ_CONTACTS denied, the local tab shows a banner whose button requests the
     * permission; once it is granted, the same page lists device contacts.
     */
    @Test
    fun withoutContactsAccessTheLocalTabAsksForIt() {
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        // Denied before sign-in, so the permission is missing from the start.
        shadowOf(harness.app).denyPermissions(Manifest.permission.READ_CONTACTS)
        val fragment = openSearch()
        // found = false reads the titles once without waiting, since a denied tab never fills.
        assertEquals(emptyList<String>(), search(fragment, 3, "Maria", found = false))
        val banner = page(fragment).requireView().findViewById<View>(R.id.no_permission_local_contact_cl)
        assertTrue(banner.isShown)
        harness.tap(page(fragment).requireView().findViewById(R.id.no_permission_button))
        val request = shadowOf(main).lastRequestedPermission
        // The same request code 19 is handed back on the result call below.
        assertEquals(19, request.requestCode)
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())

        // the user allows it in the system's dialog; back on the tab, the device's contacts are found
        shadowOf(harness.app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Robolectric does not deliver the permission result by itself, so the test calls the
        // activity with a granted result.
        main.onRequestPermissionsResult(19, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Runs the activity through onPause and onResume, as coming back from the system's dialog
        // would.
        controller.pause().resume()
        harness.idle()
        assertFalse(banner.isShown)
        assertEquals(listOf("Maria Local"), titles(page(fragment)))
    }

    /**
     * Calls from a result row and from its detail, then subscribes a conference with a PIN from
     * the detail.
     */
    @Test
    fun theDetailCallsItsNumbersAndSubscribesAConference() {
        val fragment = openSearch()
        search(fragment, 0, "Weiss")
        // The row's voice-call icon starts a "makeCall" service with the entry's number.
        harness.tap(row(rv(page(fragment)), 0).findViewById(R.id.item_default_two_layer_icon_container_child_voice_call))
        assertEquals("+4930555123", startedCallNumber())

        // The action icon opens the detail instead of calling.
        harness.tap(row(rv(page(fragment)), 0).findViewById(R.id.item_default_element_action_icon))
        val detail = main.supportFragmentManager.fragments.filterIsInstance<SearchDetailFragment>().single()
        val numbers = detail.requireView().findViewById<RecyclerView>(R.id.search_detail_list)
        // The detail's first number row shows the same number that the row called.
        assertEquals("+4930555123", row(numbers, 0).findViewById<TextView>(R.id.item_element_title).text.toString())
        harness.tap(row(numbers, 0).findViewById(R.id.item_element_action_icon))
        assertEquals("+4930555123", startedCallNumber())
        // Pops the detail synchronously and then idles, so the search page is shown again before
        // the next search.
        main.supportFragmentManager.popBackStackImmediate()
        harness.idle()

        // an available conference is subscribed with its PIN from the detail screen
        search(fragment, 1, "All hands")
        // The first conference result opens its detail.
        harness.tap(row(rv(page(fragment)), 0).findViewById(R.id.item_default_element_action_icon))
        val conference = main.supportFragmentManager.fragments.filterIsInstance<SearchDetailFragment>().single()
        // The first detail row's action button opens the subscribe dialog as a child fragment of
        // the detail.
        harness.tap(row(conference.requireView().findViewById(R.id.search_detail_list), 0).findViewById(R.id.list_element_detail_action_btn))
        // single() fails unless the dialog is the detail's only child fragment.
        val dialog = conference.childFragmentManager.fragments.single()
        dialog.requireView().findViewById<TextInputEditText>(R.id.dialog_subscribe_conference_pin).setText("1703")
        harness.tap(dialog.requireView().findViewById(R.id.dialog_subscribe_conference_save_btn))
        // Runs 10 s of main-looper time so the save request goes out.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        fun role() = synchronized(harness.backend.data) {
            harness.backend.data.list("audioConferences").map { it.asJsonObject }.single { it.get("ID").asString == "23" }.get("ROLE") }
        // The first lambda supplies the failure message with the current role; the wait ends once
        // conference 23's ROLE is the string "user".
        harness.idleUntil({ "(role: ${role()})" }) { role().takeIf { !it.isJsonNull && it.asString == "user" } }
    }

    /**
     * The pick dialog hands name, number and call id to its listener instead of calling, both from
     * a result row and from the detail dialog.
     */
    @Test
    fun theDialogHandsThePickToItsListener() {
        // The search tab is never opened here, so main is set straight from signIn.
        main = harness.signIn().get()
        // Each pick is recorded as name, number and transfer call id, in the order they arrive.
        val picks = mutableListOf<Triple<String, String, String?>>()
        /** Shows the dialog for the call [callId], handing its picks to [picks], and searches "Weiss" in it. */
        fun searchWeiss(callId: String) = SearchDialogFragment.newInstance(callId).also { dialog ->
            dialog.setSearchDialogListener(object : SearchCallback {
                // Records the pick without doing anything else with it.
                override fun search(name: String, number: String, transferCallId: String?) { picks += Triple(name, number, transferCallId) }
            })
            // Shown on the activity's manager under the tag "search".
            dialog.show(main.supportFragmentManager, "search")
            harness.idle()
            // The dialog's search field is the framework android.widget.SearchView, not the
            // toolbar's appcompat one.
            dialog.requireView().findViewById<android.widget.SearchView>(R.id.fragment_search_single_extended_search).setQuery("Weiss", true)
            harness.idle(2000)
            // Waits until the dialog's page shows at least one title.
            harness.idleUntil<List<String>> { titles(page(dialog)).takeIf { it.isNotEmpty() } }
        }
        val dialog = searchWeiss("call-1")
        assertEquals(listOf("Dr. Weiss"), titles(page(dialog)))
        // In the dialog, the voice-call icon hands the pick on instead of starting a call.
        harness.tap(row(rv(page(dialog)), 0).findViewById(R.id.item_default_two_layer_icon_container_child_voice_call))
        assertEquals(listOf(Triple("Dr. Weiss", "+4930555123", "call-1")), picks)
        // Handing on a pick also dismisses the dialog.
        assertFalse(dialog.isAdded)

        // a row's detail opens the detail dialog; the number picked there is handed on the same way
        val again = searchWeiss("call-2")
        // Opens the row's detail, which here is a SearchDetailDialogFragment.
        harness.tap(row(rv(page(again)), 0).findViewById(R.id.item_default_element_action_icon))
        val detail = main.supportFragmentManager.fragments.filterIsInstance<SearchDetailDialogFragment>().single()
        val numbers = detail.requireView().findViewById<RecyclerView>(R.id.search_detail_list)
        // The first number's action icon hands that number on.
        harness.tap(row(numbers, 0).findViewById(R.id.item_element_action_icon))
        assertEquals(Triple("Dr. Weiss", "+4930555123", "call-2"), picks.last())
        // Picking in the detail dismisses both the detail and the search dialog.
        assertFalse(detail.isAdded || again.isAdded)
    }
}
