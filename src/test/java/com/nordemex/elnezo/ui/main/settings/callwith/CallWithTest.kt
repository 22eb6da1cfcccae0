/*
 * Opens "Call with" from the side navigation, picks the desk phone as the preferred device, then
 * adds, edits and deletes a click-to-dial profile, checking each step on the backend data and in
 * the device list. Views are reached through await, dialogs through dialog, and profiles through
 * the profiles getter, which rereads the backend list on every access so each wait sees the latest
 * state.
 */
package com.nordemex.elnezo.ui.main.settings.callwith

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.dialog.clicktodial.ClickToDialDialogFragment
import com.google.android.material.navigation.NavigationView
import com.nordemex.elnezo.AppHarness
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import java.util.concurrent.TimeUnit

/** "Call with" from the side navigation: the preferred device and the click-to-dial profiles. */
@RunWith(RobolectricTestRunner::class)
class CallWithTest {
    /**
     * Gives each test its own signed-in app and backend.
     */
    private val harness = AppHarness()
    private val data get() = harness.backend.data
    /**
     * Each element of the backend's "clickToDialProfiles" list is read as a JSON object, so a
     * non-object element would fail here.
     */
    private val profiles get() = data.list("clickToDialProfiles").map { it.asJsonObject }

    @After fun stop() = harness.shutdown()

    /**
     * Waits until the view exists and is shown, naming it in the wait's message by its resource
     * entry name, then looks it up again to return it.
     */
    private fun <T : View> Activity.await(id: Int): T {
        harness.waitFor("view ${resources.getResourceEntryName(id)}") { findViewById<T>(id)?.isShown == true }
        return findViewById(id)
    }

    /**
     * Casts to FragmentActivity to reach its fragment manager, then takes the most recently added
     * DialogFragment's view; it fails if the activity is not a FragmentActivity or no dialog is
     * attached.
     */
    private fun Activity.dialog() = (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<DialogFragment>().last().requireView()

    @Test
    fun aUserPicksTheDeskPhoneAndAddsEditsAndDeletesAClickToDialNumber() {
        val main = harness.signIn().get()
        main.findViewById<NavigationView>(R.id.side_nav_view).menu.performIdentifierAction(R.id.nav_call_with, 0)
        val list = main.await<RecyclerView>(R.id.fragment_settings_call_with_rv)
        // The list starts with three device rows, and the second row is the desk phone.
        harness.waitFor("the devices") { list.childCount == 3 }

        // the screen loads twice as it opens (on its modules and on its resume): where a late load shows the app as the
        // device again, the user picks the desk phone again
        val deskPhone = { list.getChildAt(1).findViewById<CompoundButton>(R.id.call_with_rb) }
        // Taps again on every pass while the radio is unchecked, and stops only once the backend's
        // preferredDevice is "12" and the radio is still checked.
        harness.waitFor("the preferred device") {
            if (!deskPhone().isChecked) harness.tap(deskPhone())
            data.root.get("preferredDevice").asString == "12" && deskPhone().isChecked
        }

        // a number the server refuses (none) shows the error in the dialog; cancel closes it and adds nothing
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_add_call_with, 0)
        // Gives the add dialog 500 ms to appear.
        harness.idle(500)
        val refused = main.dialog()
        // Saved with both fields left empty.
        harness.tap(refused.findViewById(R.id.dialog_c2d_number_save_btn))
        harness.waitFor("the error") { refused.findViewById<View>(R.id.click_to_dial_error_message).isShown }
        harness.tap(refused.findViewById(R.id.dialog_c2d_number_cancel_btn))
        assertTrue(main.supportFragmentManager.fragments.none { it is ClickToDialDialogFragment })
        // Cancelling after the error leaves the backend with its one existing profile.
        assertEquals(1, profiles.size)

        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_add_call_with, 0)
        harness.idle(500)
        // Each field is reached through dialog() again, so the view of the latest dialog is read
        // every time.
        main.dialog().findViewById<EditText>(R.id.dialog_c2d_number_name).setText("Home")
        main.dialog().findViewById<EditText>(R.id.dialog_c2d_number_et).setText("+49301112233")
        harness.tap(main.dialog().findViewById(R.id.dialog_c2d_number_save_btn))
        // The new profile must reach the backend with the given name and, as its source, the given
        // number.
        harness.waitFor("the new profile") { profiles.any { it.get("name").asString == "Home" && it.get("source").asString == "+49301112233" } }
        // The new profile appears as a fourth row, at index 3.
        harness.waitFor("the new row") { list.childCount == 4 }

        harness.tap(list.getChildAt(3).findViewById(R.id.call_with_settings))
        // The popup shown by the row's settings icon is taken from ShadowPopupMenu, and its click
        // listener is called directly with the edit item.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.action_edit_call_with))
        harness.idle(500)
        main.dialog().findViewById<EditText>(R.id.dialog_c2d_number_et).setText("+49301112244")
        harness.tap(main.dialog().findViewById(R.id.dialog_c2d_number_save_btn))
        // Editing keeps the name and replaces the source number on the backend.
        harness.waitFor("the changed profile") { profiles.any { it.get("name").asString == "Home" && it.get("source").asString == "+49301112244" } }

        harness.tap(list.getChildAt(3).findViewById(R.id.call_with_settings))
        val popup2 = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the second popup's listener with the delete item.
        shadowOf(popup2).onMenuItemClickListener.onMenuItemClick(popup2.menu.findItem(R.id.action_delete_call_with))
        // Runs 5 s of main-looper time before the backend is checked for the deletion.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        harness.waitFor("the deletion") { profiles.none { it.get("name").asString == "Home" } }
        harness.waitFor("the row gone") { list.childCount == 3 }
        // Only the profile that existed before the test is left.
        assertEquals(1, profiles.size)
    }
}
