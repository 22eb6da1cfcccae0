/*
 * Single-method callback that passes a changed Profile to its implementer.
 */
package app.factories.callforward.shared

import com.nordemex.elnezo.core.datamodel.callforward.Profile

interface ProfileListener {
    fun onProfileChanged(profile: Profile)
}
