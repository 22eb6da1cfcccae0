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
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.core.service.app.AppService
import com.nordemex.elnezo.core.service.app.commands.sound.StartRingingCommand
import com.nordemex.elnezo.core.service.app.commands.sound.TestRingtoneCommand
import com.nordemex.sipservice.internal.pjsip.SipService
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Endpoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

/** Personal > ringtone: a system ringtone picked in the list is kept, previewed, and rings for the next incoming call. */
@RunWith(RobolectricTestRunner::class)
class RingtonePickTest {
    private val harness = AppHarness()
    private var sip: ServiceController<SipService>? = null
    private val commands = mutableListOf<Any?>()
    private val players = mutableListOf<ShadowMediaPlayer>()

    /** The device's system ringtones (MediaStore): one, "Bells". */
    class SystemRingtones : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                addRow(projection!!.map { if (it == "_id") 7 else if (it.contains("content://")) it.trim('"') else "Bells" })
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @After fun stop() {
        sip?.destroy()
        sip?.get()?.workerThread?.join(5000)
        SipService.activeSipAccounts.clear()
        ShadowMediaPlayer.setCreateListener(null)
        harness.shutdown()
    }

    /** Runs the services the app starts: the SIP service, and the app service with its sound commands. */
    private fun pump() {
        harness.idle(250)
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS) // the app's delayed steps (the SIP stack's start)
        while (true) {
            val i: Intent = shadowOf(harness.app).nextStartedService ?: break
            when (i.component?.className) {
                SipService::class.java.name -> (sip ?: Robolectric.buildService(SipService::class.java).create().also { sip = it })
                    .withIntent(i).startCommand(0, 1)
                AppService::class.java.name -> {
                    commands += i.getSerializableExtra("commandAction")
                    Robolectric.buildService(AppService::class.java, i).create().startCommand(0, 1)
                }
            }
        }
    }

    @Test
    fun aPickedRingtoneIsKeptAndRingsForIncomingCalls() {
        Robolectric.setupContentProvider(SystemRingtones::class.java, "media")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val main = harness.signIn().get()
        main.findViewById<NavigationView>(R.id.side_nav_view).menu.performIdentifierAction(R.id.nav_personal, 0)
        harness.tap(harness.idleUntil { main.findViewById<android.view.View>(R.id.ringtoneSelectionLayout)?.takeIf { it.isShown } })
        val group = harness.idleUntil { main.findViewById<RadioGroup>(R.id.radio_ringtone)?.takeIf { it.isShown } }
        val bells = (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == "Bells" }
        harness.tap(bells)
        pump()
        assertEquals(TestRingtoneCommand::class.java, commands.last()!!.javaClass)
        val prefs = main.sharedPreferences
        assertEquals("Bells", prefs.getString(main.getString(R.string.shared_prefs_ringtone_title), null))
        val uri = prefs.getString(main.getString(R.string.shared_prefs_ringtone_uri), null)!!
        main.onBackPressed()
        assertEquals("Bells", harness.idleUntil { main.findViewById<TextView>(R.id.activeRingtoneView)?.takeIf { it.isShown } }.text.toString())

        players.clear()
        val sipUser = { SipService.activeSipAccounts.keys.first().substringAfter("sip:").substringBefore("@") }
        harness.idleUntil { pump(); runCatching { Endpoint.deliverIncomingCall(sipUser(), "<sip:202@127.0.0.1>") }.getOrNull() }
        harness.idleUntil { pump(); commands.lastOrNull() as? StartRingingCommand }
        val ringing = players.single()
        assertEquals(DataSource.toDataSource(main, Uri.parse(uri)), ringing.dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, ringing.state)
    }
}
