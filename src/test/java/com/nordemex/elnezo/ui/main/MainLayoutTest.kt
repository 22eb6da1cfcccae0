package com.nordemex.elnezo.ui.main

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.navigation.NavigationView
import mobile.app.sunrise.cloudpbx.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The main screen's layout holds the views MainActivity and its helpers look up: StateObserver's
 * bottom bar, extended FAB and the GSM entry in the first group of the side navigation,
 * NavHeaderObserver's header, MessageDisplay's FABs under a CoordinatorLayout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainLayoutTest {

    @Test
    fun theMainLayoutHoldsTheViewsTheCodeLooksUp() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val root = LayoutInflater.from(context).inflate(R.layout.activity_main, null)

        assertTrue(root.findViewById<View>(R.id.activity_main) is CoordinatorLayout)
        for (id in intArrayOf(R.id.toolbar, R.id.toolbar_title, R.id.activity_main_content, R.id.fab_bottom_appbar,
                R.id.main_tab_home, R.id.main_tab_history, R.id.main_tab_search, R.id.main_tab_history_badge)) {
            assertNotNull(root.findViewById<View>(id))
        }
        assertNotNull(root.findViewById<BottomAppBar>(R.id.bottom_appbar))
        assertNotNull(root.findViewById<ExtendedFloatingActionButton>(R.id.fab_extended))

        val nav = root.findViewById<NavigationView>(R.id.side_nav_view)
        assertNotNull(nav.menu.getItem(0).subMenu!!.findItem(R.id.nav_gsm_settings))
        for (id in intArrayOf(R.id.nav_call_forwarding, R.id.nav_call_with, R.id.nav_personal, R.id.nav_support,
                R.id.nav_language, R.id.nav_permissions, R.id.nav_logout)) {
            assertNotNull(nav.menu.findItem(id))
        }
        val header = nav.getHeaderView(0)
        assertNotNull(header.findViewById<View>(R.id.sidemenu_title))
        assertNotNull(header.findViewById<View>(R.id.sidemenu_subtitle))
        assertEquals(View.GONE, root.findViewById<View>(R.id.main_tab_history_badge).visibility)
    }
}
