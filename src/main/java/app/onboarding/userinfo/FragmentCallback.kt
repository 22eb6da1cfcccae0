package app.onboarding.userinfo

import androidx.fragment.app.Fragment

internal interface FragmentCallback {
    /**
     * The fragment may be null.
     */
    fun onFragmentAttached(fragment: Fragment?)
}
