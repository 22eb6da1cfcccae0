/*
 * Click listener for the extension option of EmergencyFragment; of the three options it is the one
 * that leaves both stored flags false.
 */
package com.nordemex.elnezo.ui.main.settings.personal.emergency

import android.view.View
import app.settings.emergency.EmergencyFragment
import mobile.app.sunrise.cloudpbx.R

/**
 * Extension option: clears the other two buttons and stores false for both the dialog flag and the
 * always-call flag.
 */
class EmergencyExtensionOptionClickListener (private val fragment: EmergencyFragment): (View) -> Unit {

    override fun invoke(view: View) {
        fragment.binding.fragmentSettingsPersonalEmergencyCallsAlwaysRb.isChecked = false
        fragment.binding.fragmentSettingsPersonalEmergencyCallsEmergencyNumberRb.isChecked = false
        fragment.sharedPreferences.edit().putBoolean(fragment.getString(R.string.show_emergency_dialog),false).apply()
        // Writing false here too undoes the true that the number option stores for this flag.
        fragment.sharedPreferences.edit().putBoolean(fragment.getString(R.string.emergency_call_always),false).apply()
    }
}
