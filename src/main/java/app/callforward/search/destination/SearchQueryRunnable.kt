/*
 * Runs a search for the query on its target, which must be a CallForwardingSearchFragment or the
 * cast throws ClassCastException.
 */
package app.callforward.search.destination

import com.nordemex.elnezo.ui.main.settings.callforward.search.CallForwardingSearchFragment

class SearchQueryRunnable(private val target: DestinationLabelHolder, private val query: String) : Runnable {

    override fun run() {
        (target as CallForwardingSearchFragment).search(query)
    }
}
