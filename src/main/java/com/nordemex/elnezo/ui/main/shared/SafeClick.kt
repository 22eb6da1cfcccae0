package com.nordemex.elnezo.ui.main.shared

import android.os.SystemClock
import android.view.MenuItem
import android.view.View

/**
 * A tap that comes less than a second after the last handled one is dropped, so a double tap on
 * a button or menu item acts once.
 */
private class SafeClick {
    private var lastClick = 0L

    fun allowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < 1000L) return false
        lastClick = now
        return true
    }
}

fun View.setOnClick(onSafeClick: (View) -> Unit) {
    val safeClick = SafeClick()
    setOnClickListener { if (safeClick.allowed()) onSafeClick(it) }
}

/** The view no longer reacts to taps, e.g. a rating star once a rating is chosen. */
fun View.removeOnClick() {
    setOnClickListener(null)
    isClickable = false
}

fun MenuItem.setSafeOnMenuItemClickListener(onSafeClick: (MenuItem) -> Unit) {
    val safeClick = SafeClick()
    setOnMenuItemClickListener {
        if (safeClick.allowed()) onSafeClick(it)
        true
    }
}
