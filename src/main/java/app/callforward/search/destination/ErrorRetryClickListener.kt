/*
 * The retry handler hides the search error panel in the fragment's view and reruns the search for
 * the fragment's current search string.
 */
package app.callforward.search.destination

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchViewPagerFragment
import mobile.app.sunrise.cloudpbx.R

class ErrorRetryClickListener(val fragment: DestinationSearchViewPagerFragment) : View.OnClickListener  {

    override fun onClick(view: View?) {
        // view!! throws if the fragment has no view at click time.
        fragment.view!!.findViewById<ConstraintLayout>(R.id.fragment_search_result_error).visibility = View.GONE
        val query = fragment.searchString
        fragment.onSearchStringChanged(query)
    }

}
