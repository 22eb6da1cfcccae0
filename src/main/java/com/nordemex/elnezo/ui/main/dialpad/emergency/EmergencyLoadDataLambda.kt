/*
 * Fills in and reveals the extension section of an emergency dialog once the caller's user data
 * has loaded. It is called as a two-argument function with a loaded flag and a display name. The
 * dialog fragment and number are fixed at construction, and the call button's listener gets the
 * same number and name for a later tap.
 */
package com.nordemex.elnezo.ui.main.dialpad.emergency

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.dialpad.emergency.EmergencyCallClickListener
import app.ui.dialpad.emergency.EmergencyDialogFragment
import app.ui.dialpad.emergency.ExtensionToggleClickListener
import mobile.app.sunrise.cloudpbx.R

class EmergencyLoadDataLambda(private val number: String,val fragment : EmergencyDialogFragment)
    : Function2<Boolean, String, Unit> {
    override fun invoke(isLoaded: Boolean, userDisplayName: String) {
        // When loading failed nothing is changed, so the extension views keep the visibility the
        // layout gave them.
        if (isLoaded) {
            // Each lookup uses !!, so a layout lacking any of these ids throws a
            // NullPointerException here.
            fragment.findChildView<TextView>(R.id.dialog_emergency_extension_name)!!.text =
                userDisplayName
            fragment.findChildView<TextView>(R.id.dialog_emergency_extension_number)!!.text =
                number
            fragment.findChildView<TextView>(R.id.dialog_emergency_extension_title)!!.visibility = View.VISIBLE
            fragment.findChildView<ConstraintLayout>(R.id.dialog_emergency_extension_container)!!.visibility =
                View.VISIBLE
            fragment.findChildView<ImageView>(R.id.dialog_emergency_extension_info)!!
                .setOnClickListener(
                    ExtensionToggleClickListener(
                        fragment
                    )
                )
            fragment.findChildView<ImageView>(R.id.dialog_emergency_extension_button)!!
                .setOnClickListener(
                    EmergencyCallClickListener(
                        fragment,
                        number,
                        userDisplayName
                    )
                )
        }
    }
}
