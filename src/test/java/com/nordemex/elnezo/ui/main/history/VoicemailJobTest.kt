/*
 * Exercises the voicemail page, the second tab of History, through Robolectric and AppHarness.
 * openVoicemail signs in, opens History, selects tab 1 and returns the list of the one
 * VoicemailFragment nested under a top-level fragment. frag finds that fragment again whenever a
 * test needs its view model, adapter or message service. The helpers read the backend's voicemail
 * entries by id under the data lock and read the tab badge's count. ShadowMediaPlayer can only
 * prepare a file that has registered media info, so the play test registers the file it expects
 * the download to produce. The second voicemail gets no media info, so its audio cannot be played.
 */
package com.nordemex.elnezo.ui.main.history

import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.core.datamodel.voicemail.VoicemailState
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailFragment
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit

/** The voicemail page of the History tab against the stand-in: play with seek, seen, MWI, delete, call back, forward. */
@RunWith(RobolectricTestRunner::class)
class VoicemailJobTest {
    /**
     * A fresh harness per test, because JUnit builds a new instance for each test method.
     */
    private val harness = AppHarness()
    private lateinit var main: MainActivity

    @After fun stop() = harness.shutdown()

    private fun openVoicemail(): RecyclerView {
        main = harness.signIn().get()
        harness.tap(main.findViewById(R.id.main_tab_history))
        harness.tap(tabs().getTabAt(1)!!.view)
        // single() fails the test unless exactly one voicemail fragment is attached.
        return main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<VoicemailFragment>().single().requireView().findViewById(R.id.fragment_voicemail_rv)
    }

    private fun frag() = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<VoicemailFragment>().single()

    private fun tabs() = main.findViewById<TabLayout>(R.id.history_tabs)

    /**
     * Each waiting round idles the main looper and yields the bound view holder, or null while the
     * row is not yet laid out.
     */
    private fun row(rv: RecyclerView, i: Int): View {
        rv.scrollToPosition(i)
        return harness.idleUntil { ShadowLooper.idleMainLooper(); rv.findViewHolderForAdapterPosition(i) }.itemView
    }

    private fun name(rv: RecyclerView, i: Int) = row(rv, i).findViewById<TextView>(R.id.voicemail_name).text.toString()

    /**
     * Null when no voicemail with that id is left in the backend, which is how the delete test
     * detects removal.
     */
    private fun voicemail(id: String) = synchronized(harness.backend.data) {
        harness.backend.data.list("voicemails").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id } }

    /**
     * The voicemail tab's badge count, 0 when there is no badge or it is hidden.
     */
    private fun badge() = tabs().getTabAt(1)!!.badge?.takeIf { it.isVisible }?.number ?: 0

    private fun texts(v: View): List<String> = if (v is TextView) listOf(v.javaClass.simpleName + ":" + v.text) else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    private fun findText(v: View, text: String): View? {
        if (v is TextView && v.text.toString().equals(text, ignoreCase = true)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Drains started-service intents until a makeCall appears and returns its number, or null when
     * none is queued.
     */
    private fun startedCallNumber(): String? {
        while (true) {
            val intent = shadowOf(harness.app).nextStartedService ?: return null
            if (intent.action == "makeCall") return intent.getStringExtra("number")
        }
    }

    @Test
    fun playsTheDownloadedFileWithSeekAndMarksItSeen() {
        val file = File(harness.app.filesDir, "voicemail_vm-1.wav")
        // MediaInfo takes a duration and a preparation delay: a 20000 ms clip that prepares at
        // once.
        val info = ShadowMediaPlayer.MediaInfo(20000, 0)
        // The same info is registered under a Uri-based and a string-based data source, so the
        // player can prepare the file whichever of the two it is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(harness.app, Uri.fromFile(file)), info)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()), info)
        val rv = openVoicemail()
        assertEquals(listOf("Dr. Weiss", "Ben Kovac"), listOf(name(rv, 0), name(rv, 1)))
        // One voicemail is new, so the tab badge shows 1.
        assertEquals(1, badge())

        // opening the card downloads the audio into the file and prepares the player
        harness.tap(row(rv, 0).findViewById(R.id.voicemail_container_name))
        val play = row(rv, 0).findViewById<View>(R.id.voicemail_element_btn_play)
        harness.idleUntil { play.takeIf { it.visibility == View.VISIBLE } }
        // The downloaded file holds exactly the bytes the backend serves for vm-1.
        assertArrayEquals(harness.backend.data.audio["vm-1"], file.readBytes())
        // The 20000 ms duration is shown as "00:20".
        assertEquals("00:20", row(rv, 0).findViewById<TextView>(R.id.voicemail_element_tv_total_time).text.toString())

        harness.tap(play)
        // Playing marks vm-1 as no longer new on the backend; the wait lasts until its "new" flag
        // is false, after which the badge falls to 0.
        harness.idleUntil { voicemail("vm-1")!!.get("new").asBoolean.takeIf { !it } }
        assertEquals(0, badge())
        harness.tap(play) // pause

        // seeking moves the player and the shown time (a key press moves the bar as a drag does)
        val seekBar = row(rv, 0).findViewById<SeekBar>(R.id.voicemail_element_sb)
        val fragment = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<VoicemailFragment>().single()
        val before = fragment.voicemailAdapter!!.mediaPlayer!!.currentPosition
        // Five right-key presses move the bar as a drag would; the check below needs at least 4000
        // ms of movement, not an exact amount.
        repeat(5) { seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        ShadowLooper.idleMainLooper()
        // the paused player moves only by the seek
        assertTrue(fragment.voicemailAdapter!!.mediaPlayer!!.currentPosition >= before + 4000)
        // The current-time label shows the bar's progress in whole seconds: progress 5000 shows
        // "00:05".
        assertEquals("00:%02d".format(seekBar.progress / 1000), row(rv, 0).findViewById<TextView>(R.id.voicemail_element_tv_current_time).text.toString())
    }

    @Test
    fun anUnplayableDownloadIsFetchedAFewTimesThenFails() {
        // no player opens the second voicemail's audio: it is downloaded again a few times, then the row fails
        val rv = openVoicemail()
        harness.tap(row(rv, 1).findViewById(R.id.voicemail_container_name))
        // The wait ends only when vm-2's state becomes ERROR; the test fails if it never does.
        harness.idleUntil { frag().voicemailViewModel.voicemails.single { it.voicemail.id == "vm-2" }.voicemailState.takeIf { it == VoicemailState.ERROR } }
    }

    @Test
    fun deleteWithUndoCallBackAndForwardByEmail() {
        val rv = openVoicemail()
        // the snackbar's undo is tapped while it shows
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // Clicked directly, without the harness, so that the snackbar can be read straight away.
        row(rv, 0).findViewById<View>(R.id.voicemail_element_btn_delete).performClick()
        val snackbar = frag().messageService.snackbar!!.view
        (findText(snackbar, main.getString(R.string.undo)) ?: error("no undo in " + texts(snackbar))).performClick()
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); harness.idle()
        // After undo both rows stay and the backend still has vm-1.
        assertEquals(2, rv.adapter!!.itemCount)
        assertTrue(voicemail("vm-1") != null)

        // The second delete has no undo: ten seconds lets the snackbar expire, and the wait lasts
        // until the backend no longer has vm-1.
        harness.tap(row(rv, 0).findViewById(R.id.voicemail_element_btn_delete), 200)
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        harness.idleUntil { (voicemail("vm-1") == null).takeIf { it } }
        assertEquals(listOf("Ben Kovac"), (0 until rv.adapter!!.itemCount).map { name(rv, it) })

        harness.tap(row(rv, 0).findViewById(R.id.voicemail_element_btn_call))
        // Call back dials the remaining voicemail's number, "202".
        assertEquals("202", startedCallNumber())

        harness.tap(row(rv, 0).findViewById(R.id.voicemail_element_btn_forward))
        main.findViewById<TextInputEditText>(R.id.voicemail_forward_email).setText("ben@pbx.example")
        harness.tap(main.findViewById(R.id.voicemail_forward_btn))
        // Waits until the backend has recorded a forward, copying the list under the lock.
        val forwarded = harness.idleUntil { synchronized(harness.backend.data) { harness.backend.data.forwardedVoicemails.toList() }.takeIf { it.isNotEmpty() } }
        assertEquals(1, forwarded.size)
        // The forward names the remaining voicemail, vm-2, and the typed email address.
        assertEquals("vm-2", forwarded[0].get("id").asString)
        assertEquals("ben@pbx.example", forwarded[0].get("email").asString)
    }
}
