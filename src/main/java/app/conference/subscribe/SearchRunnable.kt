/*
 * Delayed task posted by the query listener; running it applies its captured term to the fragment
 * through applySearchTerm.
 */
package app.conference.subscribe

class SearchRunnable(val fragment: SubscriptionSearchFragment, val searchTerm: String) : Runnable {
    override fun run() {
        SubscriptionSearchFragment.applySearchTerm(fragment,searchTerm)
    }

}
