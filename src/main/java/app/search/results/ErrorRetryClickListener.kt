/*
 * Retry tap handler for the search error view: it hides that view, then reruns the fragment's
 * current search string through onSearchQueryChanged.
 */
package app.search.results

import android.view.View
import com.nordemex.elnezo.ui.main.search.shared.SearchViewPagerFragment

class ErrorRetryClickListener(private val fragment: SearchViewPagerFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val resultErrorTextView = fragment.getBinding().fragmentSearchResultError
        resultErrorTextView.visibility = View.GONE
        fragment.onSearchQueryChanged(fragment.getSearchString())
    }
}
