package app.factories.shared

/**
 * Runnable that scrolls to a new index.
 *
 * @property position index to scroll to.
 * @property listener provides currently visible recyclerview component.
 */
class ScrollToPositionRunnable(private val listener: CardItemOpenedListener, private val position: Int) : Runnable {

    override fun run() {
        // The recycler view is looked up when the runnable runs, not when it is created.
        listener.getRecyclerView().smoothScrollToPosition(position)
    }

}
