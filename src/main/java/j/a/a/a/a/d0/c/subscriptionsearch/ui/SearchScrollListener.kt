/*
 * Endless-scroll listener for a result page. When the base class asks for more, it reruns the
 * page's current search string at the given page offset through performSearch. It also hides the
 * keyboard when the user starts dragging the list.
 */
package j.a.a.a.a.d0.c.subscriptionsearch.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.phonebook.AppUtils
import app.ui.call.EndlessScrollListener
import com.nordemex.elnezo.ui.main.home.conferences.subscription.shared.SubscriptionSearchViewPagerFragment

class SearchScrollListener(
    val fragment: SubscriptionSearchViewPagerFragment,
    val rootView: View,
    layoutManager: LinearLayoutManager,
    pageLayoutManager: LinearLayoutManager,
    visibleThreshold: Int, startPage: Int) : EndlessScrollListener(pageLayoutManager, visibleThreshold, startPage, false) {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // hide the keyboard once the user starts dragging the list
        if (newState == 1)
            AppUtils.hideSoftKeyboard(fragment.activity!!,rootView.rootView)
    }

    override fun onLoadMore(offsetpage: Int, totalItemsCount: Int, view: RecyclerView) {
        // offsetpage comes from EndlessScrollListener; an offset of 0 makes performSearch empty
        // the list first.
        fragment.performSearch(fragment.getSearchString(), offsetpage)
    }

}
