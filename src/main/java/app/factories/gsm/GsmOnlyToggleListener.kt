/*
 * Handles the GSM-only switch by storing the new state on the fragment. When the switch is on, or
 * the fragment has a phone number, it also saves the state to shared preferences and copies it to
 * the session. It then passes it to updateVoipSettings with the stored DND status and watches the
 * reply with GsmVoipStatusObserver.
 */
package app.factories.gsm

import android.content.SharedPreferences
import android.widget.CompoundButton
import app.session.Session
import com.nordemex.elnezo.ui.main.settings.gsm.GsmFragment
import mobile.app.sunrise.cloudpbx.R

class GsmOnlyToggleListener(
    private val fragment: GsmFragment
) : CompoundButton.OnCheckedChangeListener {
    
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.gsmOnly = isChecked
        
        // Turning the switch off without a phone number changes only the in-memory flag.
        if (isChecked || fragment.hasPhoneNumber) {
            var sharedPreference: SharedPreferences = fragment.sharedPreferences
            sharedPreference.edit()
                ?.putBoolean(fragment.getString(R.string.sharedpreference_gsm_only), fragment.gsmOnly)
                ?.apply()
            
            Session.callThroughActive = fragment.gsmOnly
            
            val dndStatus = fragment.sharedPreferences
                .getBoolean(fragment.requireContext().getString(R.string.sharedpreference_dnd_status), false)
                
            fragment.dataRepository
                .updateVoipSettings(fragment.gsmOnly, dndStatus)
                .observe(fragment, GsmVoipStatusObserver(fragment))
        }
    }
}
