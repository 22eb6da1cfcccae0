/*
 * Applies MainActivity state changes, and id picks the branch. Branch 0 switches the toolbar and
 * bottom bar between detail and top-level mode, 1 shows or hides the extended FAB, and 2 slides
 * the bottom app bar. Branch 3 applies phone-module availability to the menu, the preferred device
 * and notifications. Each branch casts target to MainActivity and value to its expected type, and
 * any other id does nothing.
 */
package com.nordemex.elnezo.ui.main

import android.view.View
import androidx.lifecycle.Observer
import app.phonebook.AppUtils
import app.session.Session
import mobile.app.sunrise.cloudpbx.R

/**
 * Observer for several MainActivity state values; [id] selects the handled value and
 * [target] is the MainActivity.
 */
class StateObserver<T>(private val id: Int, private val target: Any) : Observer<T> {
    override fun onChanged(value: T) {
        when (id) {
            0 -> { // showBackArrow
            // A null value leaves the UI untouched.
            val visible = value as Boolean?
            if (visible != null) {
                if (visible) {
                    val a = target as MainActivity
                    val ab = a.supportActionBar
                    if (ab != null) {
                        // With no support action bar, only the arrow and its description are
                        // skipped.
                        val d = AppUtils.getTintedDrawable(R.drawable.ic_icon_arrow_left_long_solid_white, a.resources)
                        ab.setHomeAsUpIndicator(d)
                        ab.setHomeActionContentDescription(R.string.content_description_navigation_drawer_navigate_up)
                    }
                    val bar = a.bottomAppbar
                    // FAB and bar are hidden only from the VISIBLE state, so repeated true values
                    // change nothing.
                    if (bar.visibility == View.VISIBLE) {
                        a.setFabVisible(false)
                        bar.visibility = View.GONE
                    }
                    val detailTitle = a.appBarViewModel.title.value
                    // A null or empty title keeps the current toolbar title.
                    if (detailTitle != null && detailTitle != "") {
                        a.setToolbarTitle(detailTitle)
                    }
                } else {
                    val a = target as MainActivity
                    a.setupDrawerToggle()
                    val bar = a.bottomAppbar
                    // Only a GONE bar is restored with the FAB; an INVISIBLE bar stays as it is.
                    if (bar.visibility == View.GONE) {
                        a.setFabVisible(true)
                        bar.visibility = View.VISIBLE
                    }
                    a.updateToolbarTitle()
                }
            }
        }

            1 -> {
                val visible = value as Boolean
                val button = (target as MainActivity).extendedFabView
                if (visible) button.show() else button.hide()
            }

            2 -> {
                val isVisible = value as Boolean
                val a = target as MainActivity
                if (isVisible) a.bottomAppbar.behavior.slideUp(a.bottomAppbar)
                else a.bottomAppbar.behavior.slideDown(a.bottomAppbar)
            }

            3 -> {
                val phoneModuleAvailable = value as Boolean
                val a = target as MainActivity
                a.sideNavView.menu.getItem(0)?.subMenu?.findItem(R.id.nav_gsm_settings)?.let { item ->
                    var shown = false
                    // The item is shown only with both a SIM and the module; for example, a SIM
                    // present with the module false hides it.
                    if (a.telephonyService.isSimAvailable()) {
                        if (phoneModuleAvailable) shown = true
                    }
                    item.isVisible = shown
                }
                // Losing the module while the UC option is preferred falls back to the extension
                // device for the active extension; without userInfo nothing changes.
                if (!phoneModuleAvailable &&
                    Session.getPreferredDevice().type == a.getString(R.string.fragment_settings_call_with_uc)) {
                    Session.userInfo?.let { u ->
                        MainActivity.getDataHelper(a).setPreferredDevice(
                            u.activeUserExtension.extensionId.toInt(),
                            a.getString(R.string.fragment_settings_call_with_extension)
                        )
                    }
                }
                // Notifications are muted exactly while the module is unavailable; shortcuts, DND
                // state and the menu refresh afterwards.
                a.sipService.setMuteNotification(a, !phoneModuleAvailable)
                MainActivity.getDataHelper(a).updateShortcuts(a.shortcutService)
                a.refreshDndState()
                a.invalidateOptionsMenu()
            }
        }
    }
}
