/*
 * Reads the account type from the authenticator XML, signs in through the harness and checks that
 * the stored account has that type. It then binds AccountService with the authenticator action and
 * checks that the binder comes from the service's authenticator.
 */
package com.nordemex.elnezo.core.service

import android.accounts.AccountManager
import android.content.Intent
import com.nordemex.elnezo.AppHarness
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParser

/** The account the login stores is of the type the authenticator XML declares, and the service hands out that authenticator. */
@RunWith(RobolectricTestRunner::class)
class AccountServiceTest {
    private val harness = AppHarness()

    @After fun stop() = harness.shutdown()

    @Test
    fun theLoginAccountBelongsToTheServicesAuthenticator() {
        val parser = harness.app.resources.getXml(R.xml.authenticator)
        // Skips to the first start tag, the root element that carries accountType.
        while (parser.eventType != XmlPullParser.START_TAG) parser.next()
        // The attribute is looked up in the Android namespace, where the XML declares it.
        val type = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType")

        harness.login()
        assertEquals(listOf(AppHarness.USER), AccountManager.get(harness.app).getAccountsByType(type).map { it.name })

        val service = Robolectric.buildService(AccountService::class.java).create().get()
        // The binder must be the authenticator's own binder, the one AccountManager would talk to.
        val binder = service.onBind(Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT))
        assertNotNull(binder)
        assertSame(service.authenticator.iBinder, binder)
    }
}
