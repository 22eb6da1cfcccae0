/*
 * Extends EndlessScrollListener with the given manager, threshold and page size. Each page request
 * loads that page for the search string current at that moment, so a query edited mid-scroll feeds
 * the later pages.
 */
package app.search.results

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.phonebook.AppUtils
import app.ui.call.EndlessScrollListener
import com.nordemex.elnezo.ui.main.search.shared.SearchViewPagerFragment

/**
 * Loads further search result pages and hides the soft keyboard once the user starts dragging the list.
 */
class SearchScrollListener(
        view: RecyclerView,
        manager: LinearLayoutManager,
        visibleThreshold: Int,
        pageSize: Int,
        private val fragment: SearchViewPagerFragment,
        private val headerView: View
) : EndlessScrollListener(manager, visibleThreshold, pageSize, false) {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // activity!! requires the fragment to be attached when dragging starts.
            AppUtils.hideSoftKeyboard(fragment.activity!!,
                    headerView.rootView)
        }
    }

    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
        fragment.loadPage(fragment.getSearchString(), page)
    }
}
