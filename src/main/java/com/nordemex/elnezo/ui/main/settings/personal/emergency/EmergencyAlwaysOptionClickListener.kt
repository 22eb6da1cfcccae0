/*
 * Click listener for the always option in EmergencyFragment's emergency-call settings; its state
 * lives in the fragment's binding and sharedPreferences, and both are read on each click.
 */
package com.nordemex.elnezo.ui.main.settings.personal.emergency

import android.view.View
import app.settings.emergency.EmergencyFragment
import mobile.app.sunrise.cloudpbx.R

/**
 * Unchecks the other two emergency radio buttons and turns on the emergency dialog flag, so only
 * the "always" option stays selected.
 */
class EmergencyAlwaysOptionClickListener (private val fragment: EmergencyFragment): (View) -> Unit {

    override fun invoke(view: View) {
        fragment.binding.fragmentSettingsPersonalEmergencyCallsEmergencyNumberRb.isChecked = false
        fragment.binding.fragmentSettingsPersonalEmergencyCallsExtensionRb.isChecked = false
        // Only the dialog flag is written; the always-call flag keeps whatever value the last
        // option stored.
        fragment.sharedPreferences.edit().putBoolean(fragment.getString(R.string.show_emergency_dialog),true).apply()
    }
}
