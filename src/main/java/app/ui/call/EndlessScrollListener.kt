package app.ui.call

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Callback base for infinite scrolling: fires onLoadMore once per load when the last visible row
 * comes within visibleThreshold rows of the end, then waits until the item count grows before it
 * can fire again.
 */
abstract class EndlessScrollListener(layoutManager: LinearLayoutManager, currentOffsetPage: Int, var pageSize: Int, var usePaging: Boolean) : RecyclerView.OnScrollListener() {
    var layoutManager: RecyclerView.LayoutManager
    var visibleThreshold = 5 // The minimum amount of items to have below current scroll position before loading more.

    var currentPage: Int // The current offset index of data you have loaded
    var previousTotalItemCount = 0 // The total number of items in the dataset after the last load

    var loading = true // True if we are still waiting for the last set of data to load.

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        // Read on every scroll event; a shrinking or growing count here is the only signal that a
        // load finished or the list was reset.
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

        // If the total item count dropped, assume the list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0
            previousTotalItemCount = totalItemCount
            if (totalItemCount == 0) {
                this.loading = true
            }
        }
        // If it's still loading, we check to see if the dataset count has changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && totalItemCount > previousTotalItemCount) {
            // Growth in itemCount ends the load. If a load adds no items, loading stays true and
            // no further onLoadMore fires until the count changes.
            loading = false
            previousTotalItemCount = totalItemCount
        }

        // If it isn't currently loading, we check to see if we have breached the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && lastVisibleItem + visibleThreshold > totalItemCount) {
            // Blocks a load when fewer than a full page sits past currentPage, e.g. currentPage
            // 40, pageSize 20, total 50 gives 60 > 50, so nothing fires.
            if (currentPage + pageSize <= totalItemCount) {
                // With paging the counter is a page number; otherwise it is an item offset
                // advanced by pageSize.
                if (usePaging) currentPage++
                else currentPage += pageSize
                onLoadMore(currentPage, totalItemCount, view)
                // Set after the call so a scroll event arriving before new items appear cannot
                // request the same page again.
                loading = true
            }
        }
    }

    // Defines the process for actually loading more data based on page
    abstract fun onLoadMore(offsetpage: Int, totalItemsCount: Int, view: RecyclerView)

    init {
        this.layoutManager = layoutManager
        currentPage = currentOffsetPage
    }
}
