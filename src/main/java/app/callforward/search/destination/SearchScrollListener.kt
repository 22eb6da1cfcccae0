/*
 * Extends EndlessScrollListener for a destination search list. Starting a drag hides the soft
 * keyboard, and reaching the end asks the fragment to search the same string for the page the
 * superclass reports.
 */
package app.callforward.search.destination

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.phonebook.AppUtils
import app.ui.call.EndlessScrollListener
import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchViewPagerFragment

class SearchScrollListener: EndlessScrollListener {

    private val fragment: DestinationSearchViewPagerFragment
    /**
     * The stored view is used only for its root view when the keyboard is hidden.
     */
    private val recyclerView: View

    constructor(fragment: DestinationSearchViewPagerFragment, recyclerView: View,manager: LinearLayoutManager, mLinLayoutManagerextensions: LinearLayoutManager, visibleThreshold: Int, totalItems: Int, hasMorePages: Boolean) : super(mLinLayoutManagerextensions, visibleThreshold, totalItems, hasMorePages) {
        this.fragment = fragment
        this.recyclerView = recyclerView
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        //hide keyboard if scrolled
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // activity!! throws if the fragment is detached when a drag starts.
            AppUtils.hideSoftKeyboard(fragment.activity!!, this.recyclerView.rootView)
        }
    }

    /**
     * The page number comes from EndlessScrollListener and is passed unchanged to fragment.search.
     */
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
        fragment.search(fragment.searchString, page)
    }
}
