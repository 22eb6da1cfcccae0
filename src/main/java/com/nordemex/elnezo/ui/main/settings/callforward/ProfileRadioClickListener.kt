/*
 * Handles a click on a profile's radio button, reporting the profile through the adapter's
 * profileSelectedListener when it is newly chosen.
 */
package com.nordemex.elnezo.ui.main.settings.callforward

import app.callforward.profiles.dialog.CallForwardingProfileViewHolder
import app.callforward.profiles.dialog.CallForwardingProfilesAdapter

import android.view.View
import com.nordemex.elnezo.core.datamodel.callforward.Profile

class ProfileRadioClickListener(
        private val adapter: CallForwardingProfilesAdapter,
        private val holder: CallForwardingProfileViewHolder,
        private val profile: Profile
) : (View) -> Unit {
    override fun invoke(v: View) {
        // A click leaves a radio button checked, so an already active profile is the only case
        // skipped here.
        if (holder.radioButton.isChecked && !profile.active) {
            adapter.profileSelectedListener.onProfileChanged(profile)
        }
    }
}
