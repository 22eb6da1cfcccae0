/*
 * Tests the Home tab of the main screen, its favorites and conferences pages, through Robolectric
 * and AppHarness. To find a row, it forces a measure and layout of the RecyclerView at 1080 by
 * 4000 pixels and then looks through the laid-out children for a title, retrying until one
 * matches. placedCalls drains the started-service intents aimed at SipService with action
 * makeCall, so a test calls it once to discard older intents before the tap it checks.
 * Subscription state is read straight from the ROLE field of the backend's audioConferences
 * entries. snackbarTimesOut advances time past the snackbar, so that unsubscribes that were not
 * undone reach the backend.
 */
package com.nordemex.elnezo.ui.main.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.conference.subscribe.SubscribeConferenceDialogFragment
import com.nordemex.elnezo.ui.main.home.conferences.subscription.shared.SubscriptionSearchViewPagerFragment
import androidx.recyclerview.widget.RecyclerView
import app.pickup.groups.PickupGroupsDialogFragment
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.sipservice.internal.pjsip.SipService
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import app.conference.stream.StreamStopSender
import com.nordemex.elnezo.ui.main.home.conferences.detail.ConferenceDetailFragment
import com.nordemex.elnezo.ui.main.home.conferences.ConferencesFragment

/** The main screen's Home tab after sign-in: the favorites and conferences pages, run against the PBX stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private val harness = AppHarness()

    @After fun stop() = harness.shutdown()

    /**
     * The cast is safe because first only returns a fragment that is a HomeFragment; first throws
     * if there is none.
     */
    private fun home(main: MainActivity) = main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment

    /** The numbers of the calls the app asked SipService to place since the last look. */
    private fun placedCalls(): List<String> {
        val numbers = mutableListOf<String>()
        while (true) {
            val intent: Intent = shadowOf(harness.app).nextStartedService ?: break
            // Only intents whose target is SipService and whose action is makeCall count; the !!
            // fails the test if such an intent carries no number.
            if (intent.component?.className == SipService::class.java.name && intent.action == "makeCall") numbers += intent.getStringExtra("number")!!
        }
        return numbers
    }

    /** The list row whose title shows [title], once the list shows it. */
    private fun row(list: RecyclerView, titleId: Int, title: String): View = harness.idleUntil({ "(the list has ${list.adapter?.itemCount} rows)" }) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(titleId)?.text?.toString() == title }
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun favoritesListTheFunctionKeysWithTheirBlfStateAndCallOneOnTap() {
        val main = harness.signIn().get()
        val list = home(main).requireView().findViewById<RecyclerView>(R.id.fragment_favorites_rv)
        val ben = row(list, R.id.item_element_title, "Ben Kovac")
        // extension 202 is in use on the PBX
        assertEquals(main.getString(R.string.content_description_bfl_status_busy), ben.findViewById<View>(R.id.item_element_blf_icon).contentDescription)
        // Discards intents started before the tap below.
        placedCalls()
        harness.tap(ben.findViewById(R.id.item_default_two_layer_icon_container))
        // The row is looked up again after the first tap, which reveals the call button, so the
        // current row view is used.
        harness.tap(row(list, R.id.item_element_title, "Ben Kovac").findViewById(R.id.item_default_two_layer_icon_container_child_voice_call))
        assertEquals(listOf("202"), placedCalls())

        // the info icon of a key that can be picked up shows the pickup groups of its user
        harness.tap(row(list, R.id.item_element_title, "Ben Kovac").findViewById(R.id.item_element_action_icon))
        // single() fails unless exactly one pickup-groups dialog is shown.
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<PickupGroupsDialogFragment>().single()
        assertEquals("Ben Kovac", text(dialog.requireView(), R.id.dialog_pickup_groups_subtitle))
        val groups = dialog.requireView().findViewById<RecyclerView>(R.id.dialog_pickup_groups_rv)
        assertEquals("Front desk pickup", text(row(groups, R.id.dialog_pickup_group_name, "Front desk pickup"), R.id.dialog_pickup_group_name))
    }

    private fun conferencesPage(main: MainActivity): RecyclerView {
        val view = home(main).requireView()
        // Page 1 of the Home pager holds the conferences list.
        view.findViewById<ViewPager>(R.id.activity_main_viewpager).currentItem = 1
        harness.idle()
        return view.findViewById(R.id.fragment_conferences_rv)
    }

    private fun role(serviceNumber: String) = harness.backend.data.list("audioConferences").map { it.asJsonObject }
        .first { it.get("SERVICE_NUMBER").asString == serviceNumber }.get("ROLE").takeUnless { it.isJsonNull }?.asString

    /** Lets the snackbar shown (its Undo not tapped) time out. */
    private fun snackbarTimesOut() {
        // Five seconds of main-looper time lets the snackbar expire without its Undo being tapped.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        harness.idle()
    }

    @Test
    fun aSubscribedConferenceIsCalledShownInDetailAndUnsubscribed() {
        val main = harness.signIn().get()
        val list = conferencesPage(main)
        val team = row(list, R.id.item_conference_item_element_title, "Team weekly")
        // The subtitle is the participant count followed by the participant string.
        assertEquals("2 " + main.getString(R.string.conference_item_participant), text(team, R.id.item_conference_item_element_subtitle))
        placedCalls()
        harness.tap(team.findViewById(R.id.item_conference_list_element_container))
        harness.tap(row(list, R.id.item_conference_item_element_title, "Team weekly").findViewById(R.id.item_conference_list_element_container_child_voice_call))
        // Calling from the card dials the conference's number, 701.
        assertEquals(listOf("701"), placedCalls())

        // the info icon opens the detail: its numbers with call buttons and the PINs (the admin's first)
        harness.tap(row(list, R.id.item_conference_item_element_title, "Team weekly").findViewById(R.id.item_conference_item_element_action_icon))
        // The detail fragment is a child of the Home fragment, not of the activity.
        val detail = home(main).childFragmentManager.fragments.filterIsInstance<ConferenceDetailFragment>().single().requireView()
        val numbers = detail.findViewById<RecyclerView>(R.id.conference_detail_number_rv)
        val external = row(numbers, R.id.item_element_title, "+49301234560701")
        // Looking up the internal number confirms that it is listed beside the external one.
        row(numbers, R.id.item_element_title, "701")
        val pins = detail.findViewById<RecyclerView>(R.id.conference_detail_pin_rv)
        assertEquals(listOf("9701", "1701"), (0 until pins.childCount).map { text(pins.getChildAt(it), R.id.item_element_title) })
        harness.tap(external.findViewById(R.id.item_element_action_icon))
        // The detail's call button dials the external number.
        assertEquals(listOf("+49301234560701"), placedCalls())

        // delete in the detail: the subscription is gone from the backend and from the list
        harness.tap(detail.findViewById(R.id.conference_detail_btn_delete))
        assertTrue(home(main).childFragmentManager.fragments.none { it is ConferenceDetailFragment })
        snackbarTimesOut()
        // After the snackbar expires, the backend entry has no role, meaning the subscription is
        // gone.
        assertEquals(null, role("701"))
        assertEquals(1, list.adapter!!.itemCount)

        // unsubscribe from the card
        harness.tap(row(list, R.id.item_conference_item_element_title, "Support standup").findViewById(R.id.item_conference_list_element_container))
        harness.tap(row(list, R.id.item_conference_item_element_title, "Support standup").findViewById(R.id.item_conference_list_element_container_child_delete))
        snackbarTimesOut()
        assertEquals(null, role("702"))
        // Both unsubscribes have gone through, so the list is empty.
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun undoAfterUnsubscribingKeepsTheConference() {
        val main = harness.signIn().get()
        val list = conferencesPage(main)
        // The role before the unsubscribe, to compare against after the undo.
        val subscribed = role("702")
        harness.tap(row(list, R.id.item_conference_item_element_title, "Support standup").findViewById(R.id.item_conference_list_element_container))
        // the snackbar's undo is tapped while it shows (before its timeout)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // Clicked directly, so the snackbar is still showing when its undo is looked up.
        row(list, R.id.item_conference_item_element_title, "Support standup").findViewById<View>(R.id.item_conference_list_element_container_child_delete).performClick()
        val conferences = allFragments(main.supportFragmentManager).filterIsInstance<ConferencesFragment>().single()
        // findViewsWithText fills the list with the views whose text contains the undo label;
        // single() then requires exactly one.
        val undo = ArrayList<View>().also { conferences.messageService.snackbar!!.view.findViewsWithText(it, main.getString(R.string.undo), View.FIND_VIEWS_WITH_TEXT) }
        undo.single().performClick()
        snackbarTimesOut()
        // After undo the role is unchanged and both conferences stay listed.
        assertEquals(subscribed, role("702"))
        assertEquals(2, list.adapter!!.itemCount)
        row(list, R.id.item_conference_item_element_title, "Support standup")
    }

    @Test
    fun participantCountsFollowTheConferenceEventStream() {
        val main = harness.signIn().get()
        val list = conferencesPage(main)
        // the app in the foreground opens the stream (Robolectric installs no manifest provider, so ProcessLifecycleOwner
        // never reports the foreground that makes the app send this itself)
        StreamStopSender().sendStartStream(harness.app)
        harness.idle()
        // a member leaves Team weekly on the PBX
        val live = harness.backend.data.list("liveConferences")[0].asJsonObject
        // Removes the second member from the live conference; the removed member is sent in the
        // event.
        val gone = live.getAsJsonArray("members").remove(1)
        // The event reports the conference at size 1 after the member left.
        harness.backend.streams.publish("conferences", JsonParser.parseString("""{"action":"del-member",
            "conference":{"uuid":"${live.get("uuid").asString}","name":"conf-701-0701","size":1},"members":[$gone]}"""), "dynamic")
        var subtitle = ""
        // Polls up to 40 times, finding the row again and idling 250 between tries, until the
        // subtitle starts with "1 ".
        for (i in 0 until 40) {
            subtitle = text(row(list, R.id.item_conference_item_element_title, "Team weekly"), R.id.item_conference_item_element_subtitle)
            if (subtitle.startsWith("1 ")) break
            harness.idle(250)
        }
        // With one participant the subtitle uses the singular string.
        assertEquals("1 " + main.getString(R.string.conference_item_one_participant), subtitle)
    }

    /** Every fragment of the screen, nested ones too. */
    private fun allFragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

    @Test
    fun theSearchButtonFindsAvailableConferencesAndSubscribesWithAPin() {
        val main = harness.signIn().get()
        val list = conferencesPage(main)
        // The extended floating button opens the conference search.
        harness.tap(main.findViewById(R.id.fab_extended))
        val search = allFragments(main.supportFragmentManager).filterIsInstance<SubscriptionSearchViewPagerFragment>().single()
        val results = search.requireView().findViewById<RecyclerView>(R.id.fragment_search_rv)
        harness.tap(row(results, R.id.item_element_title, "All hands"))
        val dialog = allFragments(main.supportFragmentManager).filterIsInstance<SubscribeConferenceDialogFragment>().single().requireView()
        assertEquals("All hands", text(dialog, R.id.dialog_subscribe_conference_title))
        dialog.findViewById<EditText>(R.id.dialog_subscribe_conference_pin).setText("1703")
        harness.tap(dialog.findViewById(R.id.dialog_subscribe_conference_save_btn))
        // Saving with a PIN sets the role to "user" on the backend before the snackbar times out.
        assertEquals("user", role("703"))
        snackbarTimesOut()
        row(list, R.id.item_conference_item_element_title, "All hands")
        // After subscribing, the list shows three conferences.
        assertEquals(3, list.adapter!!.itemCount)
    }
}
