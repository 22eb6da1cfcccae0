package com.nordemex.elnezo.ui.main.shared

import app.factories.shared.ActiveConferenceState
import u.o.p

/**
 * Holds the app bar title, back button visibility, GSM state and conference status shared by
 * screens.
 */
class AppBarViewModel : BaseViewModel() {
    val title = p<String>()
    /**
     * Starts as null so the first setVisible call, true or false, always differs and publishes.
     */
    val visible = p<Boolean>(null)
    val gsmOn = p<Boolean>()
    val statusEvent = p<ActiveConferenceState>()

    fun setTitle(title: String) {
        this.title.k(title)
    }

    fun setVisible(isVisible: Boolean) {
        // Skips publishing an unchanged value, so observers only see real toggles.
        if (isVisible != visible.d()) {
            visible.k(isVisible)
        }
    }

    fun setGsmOn(gsmIsOn: Boolean) {
        gsmOn.k(gsmIsOn)
    }
}
