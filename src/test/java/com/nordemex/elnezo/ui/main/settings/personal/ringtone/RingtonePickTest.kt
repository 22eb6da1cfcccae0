/*
 * Checks that a system ringtone picked on Personal > ringtone is stored, previewed and later used
 * to ring. SystemRingtones answers the MediaStore query with one "Bells" row, and a MediaPlayer
 * create listener collects every player's shadow. pump() takes the services the app starts,
 * records each AppService command and runs it in a service built on the spot, so the preview and
 * the ringing really reach MediaPlayer. The test then sends a StartRingingCommand itself and
 * checks that the single new player plays the stored URI.
 */
package com.nordemex.elnezo.ui.main.settings.personal.ringtone

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import app.core.receiver.SoundCommandEmitter
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.core.service.app.AppService
import com.nordemex.elnezo.core.service.app.commands.sound.StartRingingCommand
import com.nordemex.elnezo.core.service.app.commands.sound.TestRingtoneCommand
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Personal > ringtone: a system ringtone picked in the list is kept, previewed, and is what the next incoming call rings with. */
@RunWith(RobolectricTestRunner::class)
class RingtonePickTest {
    /**
     * Gives each test its own signed-in app and backend.
     */
    private val harness = AppHarness()
    /**
     * The commandAction extra of every AppService start that pump() sees, in order.
     */
    private val commands = mutableListOf<Any?>()
    /**
     * The shadow of every MediaPlayer created while the create listener is set.
     */
    private val players = mutableListOf<ShadowMediaPlayer>()

    /** The device's system ringtones (MediaStore): one, "Bells". */
    class SystemRingtones : ContentProvider() {
        override fun onCreate() = true
        // A null projection fails on the !! check below.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                addRow(projection!!.map { if (it == "_id") 7 else if (it.contains("content://")) it.trim('"') else "Bells" })
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * The create listener is static, so it is cleared to keep later tests from adding to this
     * test's list.
     */
    @After fun stop() {
        ShadowMediaPlayer.setCreateListener(null)
        harness.shutdown()
    }

    /** Runs the app service the app starts, with its sound commands. */
    private fun pump() {
        // Idles 250 ms first, so services started by the last step are already queued.
        harness.idle(250)
        while (true) {
            // Drains the queue; services that are not AppService are dropped.
            val i: Intent = shadowOf(harness.app).nextStartedService ?: break
            when (i.component?.className) {
                AppService::class.java.name -> {
                    commands += i.getSerializableExtra("commandAction")
                    // Each AppService start runs in a new service, created and then given the
                    // intent with flags 0 and start id 1.
                    Robolectric.buildService(AppService::class.java, i).create().startCommand(0, 1)
                }
            }
        }
    }

    @Test
    fun aPickedRingtoneIsKeptAndRingsForIncomingCalls() {
        // Registered under the "media" authority, so the app's MediaStore ringtone query reaches
        // SystemRingtones.
        Robolectric.setupContentProvider(SystemRingtones::class.java, "media")
        // Every data source reports a duration of 3000 ms and no preparation delay, so players can
        // be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val main = harness.signIn().get()
        main.findViewById<NavigationView>(R.id.side_nav_view).menu.performIdentifierAction(R.id.nav_personal, 0)
        harness.tap(harness.idleUntil { main.findViewById<android.view.View>(R.id.ringtoneSelectionLayout)?.takeIf { it.isShown } })
        val group = harness.idleUntil { main.findViewById<RadioGroup>(R.id.radio_ringtone)?.takeIf { it.isShown } }
        // first() fails if no radio button is labelled "Bells".
        val bells = (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == "Bells" }
        harness.tap(bells)
        pump()
        // Picking the ringtone must first send a preview command, a TestRingtoneCommand.
        assertEquals(TestRingtoneCommand::class.java, commands.last()!!.javaClass)
        val prefs = main.sharedPreferences
        assertEquals("Bells", prefs.getString(main.getString(R.string.shared_prefs_ringtone_title), null))
        // The stored URI is kept to compare it with the ringing player's source below.
        val uri = prefs.getString(main.getString(R.string.shared_prefs_ringtone_uri), null)!!
        main.onBackPressed()
        // Going back, the personal screen must show "Bells" as the active ringtone.
        assertEquals("Bells", harness.idleUntil { main.findViewById<TextView>(R.id.activeRingtoneView)?.takeIf { it.isShown } }.text.toString())

        // the next incoming call rings: the SIP call handler has the app's sound service start the ringing
        players.clear()
        // Sends the ringing command through the same SoundCommandEmitter as the SIP call handler.
        SoundCommandEmitter(harness.app).emit(StartRingingCommand())
        pump()
        // single() fails unless the ringing created exactly one player.
        val ringing = players.single()
        assertEquals(DataSource.toDataSource(main, Uri.parse(uri)), ringing.dataSource)
        // The player must be started, not merely prepared.
        assertEquals(ShadowMediaPlayer.State.STARTED, ringing.state)
    }
}
