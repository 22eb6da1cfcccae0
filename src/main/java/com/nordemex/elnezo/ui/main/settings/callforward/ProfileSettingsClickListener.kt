/*
 * Passes a click on a profile's settings control to the adapter's profileSettingsClickedListener,
 * if one is set; otherwise the safe call makes the click do nothing.
 */
package com.nordemex.elnezo.ui.main.settings.callforward

import app.callforward.profiles.dialog.CallForwardingProfilesAdapter

import android.view.View
import com.nordemex.elnezo.core.datamodel.callforward.Profile

class ProfileSettingsClickListener(
        private val adapter: CallForwardingProfilesAdapter,
        private val profile: Profile
) : (View) -> Unit {
    override fun invoke(v: View) {
        adapter.profileSettingsClickedListener?.onProfileSelected(profile)
    }
}
