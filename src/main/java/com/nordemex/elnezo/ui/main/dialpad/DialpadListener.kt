/*
 * Decides how to place a call for the number typed on the dialpad. Without a SIM it dials
 * directly. Otherwise the number goes through one emergency check, or two when roaming. Each
 * callback's result selects dialNumber or dialNumberDirect on the fragment.
 */
package com.nordemex.elnezo.ui.main.dialpad

import android.view.View
import android.widget.EditText
import app.dialpad.ui.DialpadFragment
import mobile.app.sunrise.cloudpbx.R

/**
 * Click listener of the dialpad fragment that dials the entered number
 */

class DialpadListener(val fragment: DialpadFragment) : View.OnClickListener {
    override fun onClick(v: View?) {

        var number = fragment.requireView().findViewById<EditText>(R.id.dialpad_et_number)
        var value = number.text.toString()

        // Tapping with an empty number field does nothing.
        if (value.isNotEmpty()) {

            val isCallingAllowed = fragment.telephonyService.isSimAvailable()
            // With no SIM available, the number is dialed directly and no emergency checks are
            // made.
            if(!isCallingAllowed) {

                fragment.dialNumberDirect(false, value)

            } else {

                fragment.callController.checkEmergencyNumber(
                    fragment,
                    value,
                    false
                ) { cbNumberIsLocal ->

                    val currentCountry = fragment.telephonyService.countryCode
                    val homeCountry = fragment.telephonyService.simCountryCode
                    // The user counts as roaming whenever the current network country code differs
                    // from the SIM's country code.
                    val userOnExternalNetwork = currentCountry != homeCountry

                    if(cbNumberIsLocal) {
                        // number is local
                        fragment.dialNumber(value, true)
                    }
                    else if(!cbNumberIsLocal && !userOnExternalNetwork) {

                        // A number that is not local, dialed on the home network, is dialed
                        // directly.
                        fragment.dialNumberDirect(false, value)

                    } else {

                        // This second check runs only for a non-local number while roaming, with
                        // the flag set to true.
                        fragment.callController.checkEmergencyNumber(
                            fragment,
                            value,
                            true
                        ) { allowCall ->

                            if (!allowCall) {

                                // If the second check does not allow the call, the number is
                                // dialed directly.
                                fragment.dialNumberDirect(false, value)

                            } else {

                                // An allowed call goes through dialNumber with false, whereas a
                                // local number passes true.
                                fragment.dialNumber(value, false)

                            }
                        }
                    }
                }
            }
        }
    }
}
