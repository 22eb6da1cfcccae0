/*
 * Click listener for the emergency-number option of EmergencyFragment, the only one of the three
 * options that stores true for the always-call flag.
 */
package com.nordemex.elnezo.ui.main.settings.personal.emergency

import android.view.View
import app.settings.emergency.EmergencyFragment
import mobile.app.sunrise.cloudpbx.R

/**
 * Holds the fragment rather than its views, so the binding and sharedPreferences in place at click
 * time are used.
 */
class EmergencyNumberOptionClickListener (private val fragment: EmergencyFragment): (View) -> Unit {

    override fun invoke(view: View) {
        // Clears the other two buttons; the dialog flag goes off and the always-call flag goes on.
        fragment.binding.fragmentSettingsPersonalEmergencyCallsAlwaysRb.isChecked = false
        fragment.binding.fragmentSettingsPersonalEmergencyCallsExtensionRb.isChecked = false
        fragment.sharedPreferences.edit().putBoolean(fragment.getString(R.string.show_emergency_dialog),false).apply()
        // Both writes run as separate edits, so each apply() commits on its own and a reader may
        // briefly see only the first change.
        fragment.sharedPreferences.edit().putBoolean(fragment.getString(R.string.emergency_call_always),true).apply()
    }
}
