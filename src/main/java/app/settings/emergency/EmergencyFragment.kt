/*
 * Settings screen that picks one of three emergency call handling modes and stores the choice as
 * two booleans in shared preferences. onCreateView inflates the data-bound layout and sets the
 * title. onViewCreated turns the stored flags into one checked option. It then wires each option
 * so a click unchecks the other two and writes the matching flags.
 */
package app.settings.emergency

import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.nordemex.elnezo.ui.shared.SubFragment

import app.ui.binding.EmergencyCallsBindingBase

import mobile.app.sunrise.cloudpbx.R

class EmergencyFragment : SubFragment() {
    companion object {}

    /**
     * Set in onCreateView; onViewCreated reads it, which works because the fragment lifecycle
     * calls onCreateView first.
     */
    lateinit var binding: EmergencyCallsBindingBase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        setHasOptionsMenu(true)

        val title = getString(R.string.fragment_settings_personal_emergency_number_handling_title)
        setTitle(title)

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_settings_personal_emergency,
            container,
            false
        )
        // Ties the binding's observers to the view lifecycle, so they stop when the view is
        // destroyed.
        binding.setLifecycleOwner(viewLifecycleOwner)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dialog flag is checked first and defaults to true, so a fresh install with neither
        // key stored selects Always. With the dialog flag false, emergency_call_always (default
        // true) picks Emergency number when true and Extension when false.
        if(sharedPreferences!!.getBoolean(getString(R.string.show_emergency_dialog), true)) {
            binding.fragmentSettingsPersonalEmergencyCallsAlwaysRb.isChecked = true
        } else if(sharedPreferences!!.getBoolean(getString(R.string.emergency_call_always), true)) {
            binding.fragmentSettingsPersonalEmergencyCallsEmergencyNumberRb.isChecked = true
        } else {
            binding.fragmentSettingsPersonalEmergencyCallsExtensionRb.isChecked = true
        }

        // Each option unchecks the others and stores the chosen emergency call handling
        binding.fragmentSettingsPersonalEmergencyCallsAlwaysRb.setOnClick {
            binding.fragmentSettingsPersonalEmergencyCallsEmergencyNumberRb.isChecked = false
            binding.fragmentSettingsPersonalEmergencyCallsExtensionRb.isChecked = false
            // Only the dialog flag is written; a stale emergency_call_always value does no harm,
            // because onViewCreated checks the dialog flag first.
            sharedPreferences!!.edit().putBoolean(getString(R.string.show_emergency_dialog), true).apply()
        }
        binding.fragmentSettingsPersonalEmergencyCallsEmergencyNumberRb.setOnClick {
            binding.fragmentSettingsPersonalEmergencyCallsAlwaysRb.isChecked = false
            binding.fragmentSettingsPersonalEmergencyCallsExtensionRb.isChecked = false
            // Both flags are written in one edit, so the pair (false, true) is stored together.
            sharedPreferences!!.edit()
                .putBoolean(getString(R.string.show_emergency_dialog), false)
                .putBoolean(getString(R.string.emergency_call_always), true)
                .apply()
        }
        binding.fragmentSettingsPersonalEmergencyCallsExtensionRb.setOnClick {
            binding.fragmentSettingsPersonalEmergencyCallsAlwaysRb.isChecked = false
            binding.fragmentSettingsPersonalEmergencyCallsEmergencyNumberRb.isChecked = false
            // The pair (false, false) is the only stored state that restores the Extension option.
            sharedPreferences!!.edit()
                .putBoolean(getString(R.string.show_emergency_dialog), false)
                .putBoolean(getString(R.string.emergency_call_always), false)
                .apply()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
