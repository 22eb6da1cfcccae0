/*
 * Swipe-to-refresh reruns the search for the fragment's current string through
 * onSearchStringChanged, the same path ErrorRetryClickListener takes.
 */
package app.callforward.search.destination

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchViewPagerFragment

class SearchRefreshListener (private val fragment: DestinationSearchViewPagerFragment) : SwipeRefreshLayout.OnRefreshListener {


     override fun onRefresh() {
        fragment.onSearchStringChanged(fragment.searchString)
    }

}
