/*
 * Checks that both routes to logout end in the same state: the app asks for StartActivity with the
 * clear-task flag, the Session user is emptied, and the relaunched start screen shows the login
 * form. restartedStartScreen is shared by both tests and builds the requested activity itself,
 * because Robolectric only records the start. The first test also uses the stored-account list on
 * the login screen. The second ends the session on the server so that the next backend request is
 * refused.
 */
package com.nordemex.elnezo.application

import android.accounts.AccountManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import app.session.Session
import com.google.android.material.navigation.NavigationView
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.start.StartActivity
import com.nordemex.elnezo.ui.start.login.LoginFragment
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Logging out (ElnezoApplication.logout) from the main screen's menu and on a 401 from the server. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private val harness = AppHarness()

    @After fun stop() = harness.shutdown()

    /** The start screen the logout restarts, once it asked for it; the session is then cleared. */
    private fun restartedStartScreen(): StartActivity {
        // Polls the started-activity queue until a StartActivity intent appears; any other
        // activity started meanwhile is taken off the queue and dropped.
        val restart = harness.idleUntil { shadowOf(harness.app).nextStartedActivity?.takeIf { it.component?.className == StartActivity::class.java.name } }
        // FLAG_ACTIVITY_CLEAR_TASK must be set so the restart replaces the task that holds the
        // main screen.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("", Session.username)
        assertNull(Session.sipUser)
        val start = Robolectric.buildActivity(StartActivity::class.java, restart).setup().get()
        assertTrue(start.supportFragmentManager.findFragmentById(R.id.activity_start_content) is LoginFragment)
        assertTrue(start.findViewById<View>(R.id.login_username).isShown)
        return start
    }

    private fun MainActivity.menu(item: Int) {
        // performIdentifierAction fires the item as if it were tapped, without opening the drawer;
        // idle then lets the app's reaction run.
        findViewById<NavigationView>(R.id.side_nav_view).menu.performIdentifierAction(item, 0)
        harness.idle(200)
    }

    @Test
    fun theMenuLogsOutAndTheLoginScreenListsTheStoredAccount() {
        val main = harness.signIn().get()
        main.menu(R.id.nav_logout)
        val start = restartedStartScreen()

        val accounts = start.findViewById<LinearLayout>(R.id.login_elnezo_accounts_list)
        assertTrue(accounts.isShown)
        // The stored account is expected as the last row of the list.
        val row = accounts.getChildAt(accounts.childCount - 1) as LinearLayout
        harness.tap(row)
        assertEquals(AppHarness.USER, start.findViewById<EditText>(R.id.login_username).text.toString())

        // Tapping the row's third child must remove both the row and the account from
        // AccountManager.
        harness.tap(row.getChildAt(2))
        assertEquals(-1, accounts.indexOfChild(row))
        assertEquals(0, AccountManager.get(harness.app).getAccountsByType("mobile.app.sunrise.cloudpbx").size)
    }

    @Test
    fun aRefusedTokenLogsOut() {
        val main = harness.signIn().get()
        // the server ends the session; the next backend call (the call-with settings) is answered with 401
        val session = harness.backend.data.sessionForLogin(Session.username)
        assertNotNull(session)
        harness.backend.data.logout(session!!)
        main.menu(R.id.nav_call_with)
        restartedStartScreen()
    }
}
