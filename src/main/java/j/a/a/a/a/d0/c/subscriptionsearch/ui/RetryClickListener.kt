/*
 * Retry button handler: it hides the page's error view, then reruns the page's current search
 * string through onSearchQueryChanged.
 */
package j.a.a.a.a.d0.c.subscriptionsearch.ui

import android.view.View
import com.nordemex.elnezo.ui.main.home.conferences.subscription.shared.SubscriptionSearchViewPagerFragment
import mobile.app.sunrise.cloudpbx.R

class RetryClickListener(val fragment: SubscriptionSearchViewPagerFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.findCachedView(R.id.fragment_search_result_error)!!.visibility = View.GONE
        fragment.onSearchQueryChanged(fragment.getSearchString())
    }
}
