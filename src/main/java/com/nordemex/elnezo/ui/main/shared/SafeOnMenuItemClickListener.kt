/*
 * Function object that passes each menu item to the wrapped lambda unchanged.
 */
package com.nordemex.elnezo.ui.main.shared

import android.view.MenuItem

class SafeOnMenuItemClickListener(val listener: (MenuItem) -> Unit) : (MenuItem) -> Unit {
    override fun invoke(view : MenuItem) {
        listener(view)
    }
}
