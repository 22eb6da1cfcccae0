package app.search.results

import android.os.Handler
import androidx.viewpager.widget.ViewPager

/**
 * Host of the search pager, which can run a search now or post one to run later.
 */
interface SearchHost : SearchCallbacks {
    var viewPager: ViewPager
    var adapter: SearchPagerAdapter?
    val handler: Handler
    val pendingRunnable: Runnable
    /**
     * The query is nullable here, although DeferredSearchCall always passes a non-null string.
     */
    fun searchFor(query: String?)
    fun post(job: Runnable)
}
