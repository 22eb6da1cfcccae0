/*
 * Handles a click on a profile's row: an unchecked, inactive profile gets its radio button checked
 * and is reported through the adapter's profileSelectedListener.
 */
package com.nordemex.elnezo.ui.main.settings.callforward

import app.callforward.profiles.dialog.CallForwardingProfileViewHolder
import app.callforward.profiles.dialog.CallForwardingProfilesAdapter

import android.view.View
import com.nordemex.elnezo.core.datamodel.callforward.Profile

class ProfileRowClickListener(
        private val adapter: CallForwardingProfilesAdapter,
        private val holder: CallForwardingProfileViewHolder,
        private val profile: Profile
) : (View) -> Unit {
    override fun invoke(v: View) {
        // A row click does not check the radio button itself, so it is set here; checked or active
        // profiles are ignored.
        if (!holder.radioButton.isChecked && !profile.active) {
            holder.radioButton.isChecked = true
            adapter.profileSelectedListener.onProfileChanged(profile)
        }
    }
}
