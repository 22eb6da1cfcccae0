/*
 * Pull-to-refresh handler: it reruns the page's current search string through
 * onSearchQueryChanged, the same entry point a new query uses.
 */
package j.a.a.a.a.d0.c.subscriptionsearch.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nordemex.elnezo.ui.main.home.conferences.subscription.shared.SubscriptionSearchViewPagerFragment

class RefreshListener(val fragment: SubscriptionSearchViewPagerFragment) :
    SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        val offset = SubscriptionSearchViewPagerFragment.DEFAULT_OFFSET
        fragment.onSearchQueryChanged(
            fragment.getSearchString())
    }
}
