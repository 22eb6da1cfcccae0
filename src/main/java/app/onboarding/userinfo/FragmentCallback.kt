/*
 * Declares one hook, onFragmentAttached, that is handed a Fragment.
 */
package app.onboarding.userinfo

import androidx.fragment.app.Fragment

interface FragmentCallback {
    fun onFragmentAttached(fragment: Fragment)
}
