package j.a.a.a.a.d0.c.subscriptionsearch.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import j.a.a.a.a.d0.c.subscriptionsearch.results.SubscriptionSearchResultFragment
import u.l.b.b0

/**
 * Serves exactly one page, a new result fragment, at position 0.
 */
class SearchPagerAdapter(fragmentManager: FragmentManager) : b0(fragmentManager, 1) {
    override fun r(position: Int): Fragment {
        return SubscriptionSearchResultFragment.newInstance()
    }

    override fun e(): Int = 1

}
