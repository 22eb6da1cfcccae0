/*
 * Pager adapter with exactly one page; getItem builds a new SubscriptionSearchResultFragment, and
 * the fragment manager asks for it only when it holds none for that position.
 */
package j.a.a.a.a.d0.c.subscriptionsearch.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import j.a.a.a.a.d0.c.subscriptionsearch.results.SubscriptionSearchResultFragment
import androidx.fragment.app.FragmentPagerAdapter

class SearchPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, 1) {
    override fun getItem(position: Int): Fragment {
        return SubscriptionSearchResultFragment.newInstance()
    }

    override fun getCount(): Int = 1

}
