/*
 * Checks the rating dialog the main screen shows after sign-in. The submit button stays hidden
 * until a star is tapped, and a star rating opens a message field. Submitting sends stars, target,
 * free text and a tag cloud to the backend, which records it in its ratings list. A success toast
 * and a removed dialog follow, and a fresh MainActivity then shows no dialog for the same version.
 */
package com.nordemex.elnezo.ui.main.shared

import android.view.View
import android.widget.EditText
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.ui.main.MainActivity
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.backend.i
import stubs.backend.s

/** The main screen asks for a rating of this version once; the stars and the text reach the server (POST app/rate). */
@RunWith(RobolectricTestRunner::class)
class InAppRatingTest {
    private val harness = AppHarness()

    @After fun stop() = harness.shutdown()

    /**
     * Counts dialogs by the fragments the activity's fragment manager holds, so an empty list
     * means the dialog was removed, not just hidden.
     */
    private fun MainActivity.ratingDialogs() = supportFragmentManager.fragments.filterIsInstance<InAppRatingDialogFragment>()

    @Test
    fun aRatingIsAskedOnceAndSent() {
        val main = harness.signIn().get()
        val dialog = main.ratingDialogs().single()
        val view = dialog.requireView()
        assertEquals(View.GONE, view.findViewById<View>(R.id.in_app_rating_dialog_submit_btn).visibility)

        harness.tap(view.findViewById(R.id.in_app_rating_dialog_stars_3))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.in_app_rating_dialog_content_layout_message).visibility)
        view.findViewById<EditText>(R.id.in_app_rating_dialog_content_message).setText("Calls drop in the lift")
        harness.tap(view.findViewById(R.id.in_app_rating_dialog_submit_btn))

        // The list is read while holding the lock on the backend's data object, and singleOrNull
        // yields null, so the wait goes on until exactly one rating is there.
        val rating = harness.idleUntil { synchronized(harness.backend.data) { harness.backend.data.ratings.singleOrNull() } }
        assertEquals(3, rating.i("stars"))
        assertEquals("SUBMIT", rating.s("target"))
        assertEquals("Calls drop in the lift", rating.s("freetext"))
        assertEquals(6, rating.getAsJsonArray("tagcloud").size())
        // The first lambda describes what was last seen, for the failure message; the wait ends
        // only when the latest toast is the success string.
        harness.idleUntil({ "(toast: ${ShadowToast.getTextOfLatestToast()})" }) {
            ShadowToast.getTextOfLatestToast()?.takeIf { it == main.getString(R.string.in_app_rating_success) } }
        assertTrue(main.ratingDialogs().isEmpty())

        // The rated version is not asked about again.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        harness.idle()
        assertTrue(again.ratingDialogs().isEmpty())
    }
}
