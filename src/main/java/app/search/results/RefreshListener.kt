/*
 * Swipe-to-refresh handler that reruns the fragment's current search string through
 * onSearchQueryChanged, the same call the error retry makes.
 */
package app.search.results

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nordemex.elnezo.ui.main.search.shared.SearchViewPagerFragment

class RefreshListener(private val fragment: SearchViewPagerFragment)
    : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.onSearchQueryChanged(fragment.getSearchString())
    }
}
