/*
 * Signs in, opens the support page from the side navigation menu and checks that the phone id
 * field shows the unique device id of Session's SIP user. It then long-presses that field and
 * reads the clipboard's primary clip to see the same id copied there.
 */
package com.nordemex.elnezo.ui.main.settings.support

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import app.session.Session
import com.google.android.material.navigation.NavigationView
import com.nordemex.elnezo.AppHarness
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Support: with the phone module, the screen shows this device's id, and a long press puts it on the clipboard. */
@RunWith(RobolectricTestRunner::class)
class SupportCopyIdTest {
    private val harness = AppHarness()

    @After fun stop() = harness.shutdown()

    @Test
    fun aLongPressOnThePhoneIdCopiesIt() {
        val main = harness.signIn().get()
        main.findViewById<NavigationView>(R.id.side_nav_view).menu.performIdentifierAction(R.id.nav_support, 0)
        // The block yields null until the id field is both shown and filled, so the wait ends only
        // once the support page has put text into it.
        val id = harness.idleUntil { main.findViewById<TextView>(R.id.fragment_settings_support_phone_id_data)?.takeIf { it.isShown && it.text.isNotEmpty() } }
        val deviceId = Session.sipUser!!.uniqueDeviceId!!
        assertEquals(deviceId, id.text.toString())

        id.performLongClick()
        harness.idle(300)
        // primaryClip is non-null only if the long press put something on the clipboard; the !!
        // makes an empty clipboard fail the test.
        val clip = (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(deviceId, clip.getItemAt(0).text.toString())
    }
}
