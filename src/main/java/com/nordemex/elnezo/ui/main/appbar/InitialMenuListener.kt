/*
 * Sends every app bar menu selection, whatever the item, to the listener's call forward changed
 * action.
 */
package com.nordemex.elnezo.ui.main.appbar

import android.view.MenuItem
import app.appbar.AppbarActionsListener

class InitialMenuListener(private val menuActions: AppbarActionsListener) : (MenuItem) -> Unit {
    override fun invoke(item: MenuItem) {
        menuActions.onCallForwardChanged()
    }
}
