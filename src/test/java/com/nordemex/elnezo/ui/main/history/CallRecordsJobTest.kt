/*
 * Robolectric tests that sign in through AppHarness, open the History tab and drive the
 * call-records list by tapping its rows, its filter popup and its delete dialogs. They check each
 * step against both the backend's "callRecords" list and the titles the RecyclerView binds. The
 * helpers need an order: main is set by openCalls or by signing in, and filter and
 * confirmDeleteAndSnackbar read it. Each test reads or changes the backend data only while holding
 * its lock, and pushes new records on the "callrecords" event stream.
 */
package com.nordemex.elnezo.ui.main.history

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.callrecord.detail.CallRecordDetailFragment
import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordsFragment
import com.nordemex.elnezo.AppHarness
import com.google.android.material.tabs.TabLayout
import com.nordemex.elnezo.ui.main.MainActivity
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import stubs.backend.obj
import stubs.backend.removeWhere
import java.util.concurrent.TimeUnit

/** The calls page of the History tab against the stand-in: load, filter, call back, detail, delete, pushed records. */
@RunWith(RobolectricTestRunner::class)
class CallRecordsJobTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own harness and backend.
     */
    private val harness = AppHarness()
    /**
     * Set by openCalls or by a direct sign-in; filter and confirmDeleteAndSnackbar use it, so they
     * fail if called before either.
     */
    private lateinit var main: MainActivity

    @After fun stop() = harness.shutdown()

    /**
     * Signs in, switches to the History tab and waits for rows; takeIf turns a count of 0 into
     * null, so the wait ends only once the list has loaded.
     */
    private fun openCalls(): RecyclerView {
        main = harness.signIn().get()
        harness.tap(main.findViewById(R.id.main_tab_history))
        return main.findViewById<RecyclerView>(R.id.fragment_call_records_rv).also { rv -> harness.idleUntil<Int> { rv.adapter?.itemCount?.takeIf { it > 0 } } }
    }

    /** The titles of the listed records, laid out one by one. */
    private fun titles(rv: RecyclerView): List<String> = (0 until rv.adapter!!.itemCount).map { i ->
        rv.scrollToPosition(i); ShadowLooper.idleMainLooper()
        // Each position is scrolled to and the looper idled before lookup, because only bound
        // holders are found; for an unbound row the !! throws.
        rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.item_callhistory_element_title).text.toString()
    }

    /**
     * The view belongs to a recycled holder, so fetch it again after any other scroll rather than
     * keeping it.
     */
    private fun row(rv: RecyclerView, i: Int): View {
        rv.scrollToPosition(i); ShadowLooper.idleMainLooper()
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Opens the filter popup, picks the item with the given id and idles, so the list has been
     * filtered again when it returns.
     */
    private fun filter(item: Int) {
        harness.tap(main.findViewById(R.id.filter_button), 200)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The menu's click listener is called directly with the item, as the shadow popup is never
        // touched through the UI.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        harness.idle()
    }

    /**
     * Drains the started-service queue in order, skipping intents whose action is not "makeCall";
     * every intent it reads is consumed, and it returns null once the queue is empty.
     */
    private fun startedCallNumber(): String? {
        while (true) {
            val intent: Intent = shadowOf(harness.app).nextStartedService ?: return null
            if (intent.action == "makeCall") return intent.getStringExtra("number")
        }
    }

    /**
     * The uuids in the order the backend stores them, read under the same lock the other steps
     * take on the data.
     */
    private fun records() = synchronized(harness.backend.data) { harness.backend.data.list("callRecords").map { it.asJsonObject.get("uuid").asString } }

    @Test
    fun recordsLoadFilterCallBackAndDetail() {
        val rv = openCalls()
        // Four records in the order the list shows them; the filter checks below are subsets of
        // this list.
        assertEquals(listOf("+491609876543", "Pizza Roma", "Ben Kovac", "Dr. Weiss"), titles(rv))

        filter(R.id.call_records_filter_missed)
        assertEquals(listOf("+491609876543", "Ben Kovac"), titles(rv))
        // The label beside the filter button follows the chosen filter.
        assertEquals(main.getString(R.string.call_records_filter_missed), main.findViewById<TextView>(R.id.fragment_call_records_filtertext).text.toString())
        filter(R.id.call_records_filter_outgoing)
        assertEquals(listOf("Pizza Roma"), titles(rv))
        filter(R.id.call_records_filter_accepted)
        assertEquals(listOf("Dr. Weiss"), titles(rv))
        filter(R.id.call_records_filter_all)
        assertEquals(4, titles(rv).size)

        // BLF: Ben Kovac's extension 202 is in use
        assertEquals(View.VISIBLE, row(rv, 2).findViewById<View>(R.id.item_callhistory_element_blf_icon).visibility)

        // call back reaches the SIP service with the record's number
        harness.tap(row(rv, 1).findViewById(R.id.item_callhistory_two_layer_icon_container_child_voice_call))
        // Only the first "makeCall" intent counts, and it must carry the number of the row at
        // position 1.
        assertEquals("+4930555987", startedCallNumber())

        // the detail screen
        harness.tap(row(rv, 1).findViewById(R.id.item_callhistory_element_action_icon))
        // single() fails unless exactly one detail fragment is attached, so the tap must open it
        // once.
        val detail = main.supportFragmentManager.fragments.filterIsInstance<CallRecordDetailFragment>().single()
        assertEquals("+4930555987", detail.requireView().findViewById<TextView>(R.id.call_records_detail_contact_number).text.toString())
    }

    /**
     * Collects "ClassName:text" for every TextView under the view, depth first; it only feeds the
     * error message when no undo is found.
     */
    private fun texts(v: View): List<String> = if (v is TextView) listOf(v.javaClass.simpleName + ":" + v.text) else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    /**
     * Depth-first search for the first TextView whose text matches, ignoring case, so a button
     * drawn in upper case still matches.
     */
    private fun findText(v: View, text: String): View? {
        if (v is TextView && v.text.toString().equals(text, ignoreCase = true)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Needs a delete dialog as the latest dialog; the calls fragment is found among child
     * fragments, since it is nested, and its current snackbar is kept so the new one can be told
     * apart.
     */
    private fun confirmDeleteAndSnackbar(undo: Boolean) {
        val fragment = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<CallRecordsFragment>().single()
        val earlier = fragment.messageService.snackbar
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // the dialog hands the click on through the main looper; the snackbar's undo is tapped as soon as it comes up
        for (i in 0 until 50) { if (fragment.messageService.snackbar !== earlier) break; shadowOf(Looper.getMainLooper()).runOneTask() }
        val snackbar = fragment.messageService.snackbar!!.view
        if (undo) (findText(snackbar, main.getString(R.string.undo)) ?: error("no undo in " + texts(snackbar))).performClick()
        // Ten seconds of looper time pass after the snackbar, and only then are the backend
        // records checked.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        harness.idle()
    }

    @Test
    fun deleteWithUndoMultiDeleteAndDeleteAll() {
        val rv = openCalls()
        harness.tap(row(rv, 0).findViewById(R.id.item_callhistory_two_layer_icon_container_child_delete))
        // With undo, neither the backend nor the list loses a record.
        confirmDeleteAndSnackbar(undo = true)
        assertEquals(4, records().size)
        assertEquals(4, rv.adapter!!.itemCount)

        // long press starts the selection; two records are checked and deleted
        row(rv, 0).findViewById<View>(R.id.item_callhistory_card_container).performLongClick(); ShadowLooper.idleMainLooper()
        // The boxes are set directly, not tapped, so only the selection state is driven.
        row(rv, 0).findViewById<CheckBox>(R.id.item_callhistory_element_cb).isChecked = true
        row(rv, 1).findViewById<CheckBox>(R.id.item_callhistory_element_cb).isChecked = true
        harness.tap(row(rv, 1).findViewById(R.id.item_callhistory_two_layer_icon_container_child_delete))
        confirmDeleteAndSnackbar(undo = false)
        // The two checked rows are gone from the backend, and the rest keep their stored order.
        assertEquals(listOf("cr-1", "cr-2"), records())
        assertEquals(listOf("Ben Kovac", "Dr. Weiss"), titles(rv))

        // under a filter the one listed missed call is deleted alone, not every record
        filter(R.id.call_records_filter_missed)
        harness.tap(row(rv, 0).findViewById(R.id.item_callhistory_two_layer_icon_container_child_delete))
        confirmDeleteAndSnackbar(undo = false)
        // Only the listed missed call went, though the filter hid the other record.
        assertEquals(listOf("cr-1"), records())
        filter(R.id.call_records_filter_all)
        assertEquals(listOf("Dr. Weiss"), titles(rv))

        // all the listed records selected with no filter on: all are deleted
        row(rv, 0).findViewById<View>(R.id.item_callhistory_card_container).performLongClick(); ShadowLooper.idleMainLooper()
        row(rv, 0).findViewById<CheckBox>(R.id.item_callhistory_element_cb).isChecked = true
        harness.tap(row(rv, 0).findViewById(R.id.item_callhistory_two_layer_icon_container_child_delete))
        confirmDeleteAndSnackbar(undo = false)
        // Selecting every row with no filter clears the backend list, and the empty view replaces
        // the list.
        assertTrue(records().isEmpty())
        assertEquals(0, rv.adapter!!.itemCount)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.call_records_empty).visibility)
    }

    @Test
    fun offlineTheRecordsComeFromTheDatabase() {
        val rv = openCalls()
        val online = titles(rv)
        assertEquals(4, online.size)
        // removeWhere { true } empties the backend list in place, so any later fetch from it
        // returns nothing.
        synchronized(harness.backend.data) { harness.backend.data.list("callRecords").removeWhere { true } }
        shadowOf(harness.app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        // Choosing the filter reloads the list with the network reported down; the titles can only
        // match if they come from the local store.
        filter(R.id.call_records_filter_all)
        assertEquals(online, titles(rv))
    }

    @Test
    fun aRecordPushedByTheEventStreamIsAdded() {
        val rv = openCalls()
        val record = obj("direction" to "IN", "duration" to "12", "remote" to "+4930777000", "remote_e164" to "+4930777000",
            "remote_display_name" to "New Caller", "source" to "EXTERNAL", "status" to "ANSWER", "timestamp" to "1767900000",
            "uuid" to "cr-5", "local" to "201", "local_display_name" to "Anna Berg", "local_discriminator" to "EXTENSION")
        // The record goes into the backend list as well as onto the stream, so the list holds it
        // whichever way the app loads it.
        synchronized(harness.backend.data) { harness.backend.data.list("callRecords").add(record) }
        // The action field is added to a deep copy, so the stored record stays without it.
        harness.backend.streams.publish("callrecords", record.deepCopy().apply { addProperty("action", "new") })
        // Waits for the fifth row; the pushed record must then be the first title.
        harness.idleUntil { rv.adapter!!.itemCount.takeIf { it == 5 } }
        assertEquals("New Caller", titles(rv).first())
    }

    /** A missed call the server records and announces on the event stream. */
    private fun missedCallComesIn(uuid: String) {
        val records = harness.backend.data.list("callRecords")
        // The timestamp is the newest stored one plus 60, so the call sorts first: a newest of
        // 1000 gives "1060"; max() needs at least one stored record.
        val at = synchronized(harness.backend.data) { (records.map { it.asJsonObject.get("timestamp").asLong }.max() + 60).toString() }
        val record = obj("direction" to "IN", "duration" to "0", "remote" to "+4930555999", "remote_e164" to "+4930555999",
            "remote_display_name" to "Unknown", "source" to "EXTERNAL", "status" to "NOANSWER", "timestamp" to at, "uuid" to uuid,
            "local" to "201", "local_display_name" to "Anna Berg", "local_discriminator" to "EXTENSION")
        synchronized(harness.backend.data) { records.add(record) }
        // The stream action here is "new-callrecord", while the other pushed-record test uses
        // "new".
        harness.backend.streams.publish("callrecords", record.deepCopy().apply { addProperty("action", "new-callrecord") })
    }

    @Test
    fun theCallsPageShownMarksTheRecordsSeen() {
        main = harness.signIn().get()
        // The activity view model's missed count, watched without opening the History tab.
        val missed = main.missedWaitingIndicatorViewModel.missedCount
        missedCallComesIn("cr-6")
        harness.idleUntil { missed.value?.takeIf { it == 1 } }

        // the calls page shows the missed call: it is seen, its badge on the calls tab goes
        harness.tap(main.findViewById(R.id.main_tab_history))
        // Tab 0 of the history tabs is the one whose badge tracks the missed count.
        val callsTab = main.findViewById<TabLayout>(R.id.history_tabs).getTabAt(0)!!
        // Showing the calls page brings the count back to 0, and the badge is then removed, not
        // set to zero.
        harness.idleUntil { missed.value?.takeIf { it == 0 } }
        assertEquals(null, callsTab.badge)

        // the next missed call counts alone
        missedCallComesIn("cr-7")
        // idleUntil hands back the badge number once there is one; it is 1, not 2, because the
        // earlier call is already seen.
        assertEquals(1, harness.idleUntil { callsTab.badge?.number })
    }
}
