package app.search.results

import android.os.Handler
import androidx.viewpager.widget.ViewPager

/**
 * Host of the search pager, which can run a search now or post one to run later.
 */
interface SearchHost : SearchCallbacks {
    var searchViewPager: ViewPager
    var searchViewPageAdapter: SearchPagerAdapter
    val handler: Handler
    var pendingRunnable: Runnable?
    /**
     * DeferredSearchCall passes the query it was posted with.
     */
    fun searchFor(searchString: String)
    fun post(job: Runnable) {
        handler.postDelayed(job, SEARCH_DELAY_MS)
    }

    companion object {
        /** Typing pause after which a changed query is searched. */
        const val SEARCH_DELAY_MS = 500L
    }
}
