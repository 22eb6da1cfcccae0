package app.factories.callforward.shared

import com.nordemex.elnezo.core.datamodel.callforward.Profile

/**
 * Callback raised when the user picks a profile.
 */
interface ProfileSelectListener {
    /**
     * Fires if user has selected a profile
     */
    fun onProfileSelected(profile: Profile)
}
