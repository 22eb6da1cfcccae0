/*
 * Turns each Resource update from a page's search request into view changes on that page. A loaded
 * update replaces the page's searchItems with items mapped from the data, hides both loading
 * indicators, shows the no-result view for an empty list and notifies the adapter. A failed update
 * shows the error view and hides the spinner. A loading update shows the spinner unless
 * pull-to-refresh is already showing its own indicator.
 */
package j.a.a.a.a.d0.c.subscriptionsearch.ui

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceAvailableData
import com.nordemex.elnezo.ui.main.home.conferences.subscription.shared.SubscriptionSearchItem
import com.nordemex.elnezo.ui.main.home.conferences.subscription.shared.SubscriptionSearchViewPagerFragment
import mobile.app.sunrise.cloudpbx.R

class SearchResultObserver<T>(val fragment: SubscriptionSearchViewPagerFragment) : Observer<Resource<T>> {

    override fun onChanged(v: Resource<T>) {
        // status ordinals: 0 loaded, 1 failed, 2 loading
        when (v.status.ordinal) {
            0 -> {
                // Each loaded response replaces the whole list instead of appending to it.
                fragment.searchItems.clear()
                fragment.findCachedView(R.id.search_result_loading)!!.visibility = View.GONE
                (fragment.findCachedView(R.id.search_refresh_layout) as SwipeRefreshLayout).isRefreshing =
                    false
                if (v.data != null) {
                    // T is not checked: the data must be a list of AudioConferenceAvailableData,
                    // or reading an element's fields in this map throws ClassCastException.
                    val searchItems : List<SubscriptionSearchItem> = (v.data as List<AudioConferenceAvailableData>).map{
                        SubscriptionSearchItem(it.name, it.serviceNumber,it.extensionNumber,it.type,it.externalIdentifier,it.memberCount)
                    }
                    fragment.searchItems.addAll(searchItems)
                    if ((v.data as List<AudioConferenceAvailableData>).count() == 0)
                        fragment.findCachedView(R.id.fragment_search_no_result)!!.visibility = View.VISIBLE
                    fragment.mSubscriptionSearchAdapter.notifyDataSetChanged()
                }
            }
            1 -> {
                fragment.findCachedView(R.id.fragment_search_result_error)!!.visibility = View.VISIBLE
                fragment.findCachedView(R.id.search_result_loading)!!.visibility = View.GONE
            }
            2 -> {
                val refreshing =
                    (fragment.findCachedView(R.id.search_refresh_layout) as SwipeRefreshLayout).isRefreshing
                // Keeps two spinners from showing at once when the user pulled to refresh.
                if (!refreshing)
                    fragment.findCachedView(R.id.search_result_loading)!!.visibility = View.VISIBLE
            }
        }
    }
}
