/*
 * The single search page: it requests up to 25 matching available conferences from the online
 * repository and hands each response to a SearchResultObserver, which fills searchItems and
 * refreshes the list. It keeps its own view cache and clears it when the view is destroyed.
 */
package j.a.a.a.a.d0.c.subscriptionsearch.results

import android.view.View
import j.a.a.a.a.d0.c.subscriptionsearch.ui.SearchResultObserver
import com.nordemex.elnezo.ui.main.home.conferences.subscription.shared.SubscriptionSearchViewPagerFragment

class SubscriptionSearchResultFragment : SubscriptionSearchViewPagerFragment() {
    companion object {

        /**
         * Page size passed with every repository request.
         */
        const val limit: Int = 25

        fun newInstance(): SubscriptionSearchResultFragment = SubscriptionSearchResultFragment()
    }

    override fun onNetworkReady() {
        viewCache2?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onNetworkReady()
    }

    private var viewCache2: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        if (viewCache2 == null) {
            viewCache2 = HashMap()
        }
        // Works like the host's cache: a cached null is looked up again.
        return viewCache2!![id] ?: this.view?.findViewById<View>(id).also { viewCache2!![id] = it }
    }


    override fun performSearch(searchString: String, offset: Int) {
        // a search from the first page starts with an empty list
        if (offset == 0) {
            searchItems.clear()
            mSubscriptionSearchAdapter.notifyDataSetChanged()
        }
        searchRequest = onlineRepository.getAudioConferenceAvailableData(limit, searchString)
        // Each call builds a new request and observes it with this fragment as lifecycle owner, so
        // updates stop once the fragment is destroyed.
        searchRequest.observe(
            this,
            SearchResultObserver(this)
        )
    }
}
