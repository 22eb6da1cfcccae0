/*
 * Extension helpers that attach the app's debounced click listeners to views and menu items, and
 * detach a view's listener.
 */
package com.nordemex.elnezo.ui.main.shared

import android.view.MenuItem
import android.view.View
import app.factories.shared.SafeClickListener
import app.factories.shared.SafeMenuItemClickListener

/** Taps through the project's debounced listeners, so a double tap on a button or menu item acts once. */
fun View.setOnClick(onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener(onSafeCLick = onSafeClick))
}

/** The view no longer reacts to taps, e.g. a rating star once a rating is chosen. */
fun View.removeOnClick() {
    setOnClickListener(null)
    // This must follow the listener reset, because setOnClickListener makes a view clickable again
    // even when it is given null.
    isClickable = false
}

fun MenuItem.setSafeOnMenuItemClickListener(onSafeClick: (MenuItem) -> Unit) {
    setOnMenuItemClickListener(SafeMenuItemClickListener(onSafeMenuItemClick = onSafeClick))
}
