/*
 * Serves the onboarding pages straight from the list it is given, which the fragment keeps adding
 * to.
 */
package app.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import app.register.gsm.RegisterGsmFragment
import app.onboarding.userinfo.ErrorCallback
import androidx.fragment.app.FragmentStatePagerAdapter

// behavior 1: only the current page is resumed
class OnboardingPagerAdapter(fragmentManager: FragmentManager, val pagesList: ArrayList<Fragment>) : FragmentStatePagerAdapter(fragmentManager, 1), ErrorCallback {

    override fun getCount(): Int {
        return pagesList.size
    }

    override fun getItem(position: Int): Fragment {
        return pagesList[position]
    }

    /**
     * Only RegisterGsmFragment pages receive the number; if there are none, nothing happens.
     */
    override fun onError(phoneNumber: String) {
        for (fragment in pagesList) {
            if (fragment is RegisterGsmFragment) {
                fragment.onError(phoneNumber)
            }
        }
    }

    /**
     * POSITION_NONE makes every notifyDataSetChanged rebuild all pages from pagesList, so newly
     * added pages appear.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
