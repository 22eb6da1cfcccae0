/*
 * Signs in, denies READ_CONTACTS and opens the permissions screen from the side navigation, then
 * checks that each switch shows the granted state and that tapping the unchecked contacts switch
 * asks the system for that permission.
 */
package com.nordemex.elnezo.ui.main.settings

import android.Manifest
import android.widget.CompoundButton
import com.google.android.material.navigation.NavigationView
import com.nordemex.elnezo.AppHarness
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The permissions screen of the side navigation shows what is granted and asks for what is not. */
@RunWith(RobolectricTestRunner::class)
class PermissionsSettingsTest {
    /**
     * Gives each test its own signed-in app and backend.
     */
    private val harness = AppHarness()

    @After fun stop() = harness.shutdown()

    @Test
    fun aMissingPermissionIsAskedForFromTheSettings() {
        val main = harness.signIn().get()
        // Denied after sign-in but before the screen opens, so the screen sees contacts access as
        // missing.
        shadowOf(harness.app).denyPermissions(Manifest.permission.READ_CONTACTS)
        // performIdentifierAction runs the drawer item's action just as tapping it would.
        main.findViewById<NavigationView>(R.id.side_nav_view).menu.performIdentifierAction(R.id.nav_permissions, 0)
        harness.idle(1000)

        assertTrue(main.findViewById<CompoundButton>(R.id.microphone_access_switch).isChecked)
        val contacts = main.findViewById<CompoundButton>(R.id.contacts_access_switch)
        assertFalse(contacts.isChecked)
        harness.tap(contacts)
        // lastRequestedPermission is the latest request Robolectric recorded on the activity; the
        // check only needs READ_CONTACTS to be among its permissions.
        assertTrue(shadowOf(main).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_CONTACTS))
    }
}
